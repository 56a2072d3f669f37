// Stand-in for the Google Mobile Ads SDK, which this build cannot have: told when it has started.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
