// Stand-in for the RevenueCat billing SDK, which this build cannot have: why a billing call
// failed (none fails here).
package com.revenuecat.purchases;

public class PurchasesError {
}
