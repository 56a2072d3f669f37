// Stand-in for the RevenueCat billing SDK, which this build cannot have: what the user has
// bought. The stand-in's user has nothing; test code may build a paid one with the public
// constructor.
package com.revenuecat.purchases;

import java.util.Set;

public class CustomerInfo {

    private final Set<String> activeSubscriptions;
    private final EntitlementInfos entitlements;

    public CustomerInfo(Set<String> activeSubscriptions, EntitlementInfos entitlements) {
        this.activeSubscriptions = activeSubscriptions;
        this.entitlements = entitlements;
    }

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
