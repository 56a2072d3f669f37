// Stand-in for the RevenueCat billing SDK, which this build cannot have: opens the paywall of
// an offering. With no store behind it the paywall ends without a purchase: the handler is told
// CANCELLED, on the main thread.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.Offering;

public class PaywallActivityLauncher {

    private final PaywallResultHandler resultHandler;

    public PaywallActivityLauncher(Activity activity, PaywallResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void launch(Offering offering) {
        new Handler(Looper.getMainLooper()).post(() -> resultHandler.onActivityResult(PaywallResult.CANCELLED));
    }
}
