// Stand-in for Google's User Messaging Platform (ad consent), which this build cannot have: the consent form's listener type.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
