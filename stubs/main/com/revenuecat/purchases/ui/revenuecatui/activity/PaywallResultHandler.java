// Stand-in for the RevenueCat billing SDK, which this build cannot have: told how a paywall ended.
package com.revenuecat.purchases.ui.revenuecatui.activity;

public interface PaywallResultHandler {
    void onActivityResult(PaywallResult result);
}
