// Stand-in for the RevenueCat billing SDK, which this build cannot have: where an entitlement
// was bought or granted.
package com.revenuecat.purchases;

public enum Store {
    PLAY_STORE,
    PROMOTIONAL
}
