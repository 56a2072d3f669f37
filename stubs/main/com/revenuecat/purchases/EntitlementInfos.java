// Stand-in for the RevenueCat billing SDK, which this build cannot have: the user's entitlements,
// by identifier.
package com.revenuecat.purchases;

import java.util.Map;

public class EntitlementInfos {

    private final Map<String, EntitlementInfo> active;

    public EntitlementInfos(Map<String, EntitlementInfo> active) {
        this.active = active;
    }

    public Map<String, EntitlementInfo> getActive() {
        return active;
    }
}
