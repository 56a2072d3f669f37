// Stand-in for the RevenueCat billing SDK, which this build cannot have: how a paywall ended.
// Here it always ends without a purchase.
package com.revenuecat.purchases.ui.revenuecatui.activity;

public enum PaywallResult {
    CANCELLED
}
