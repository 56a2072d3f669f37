// Stand-in for the RevenueCat billing SDK, which this build cannot have: one entitlement the
// user has. Nothing here makes one; test code may, with the public constructor.
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {

    private final boolean willRenew;
    private final Date originalPurchaseDate;
    private final Date expirationDate;
    private final Store store;

    public EntitlementInfo(boolean willRenew, Date originalPurchaseDate, Date expirationDate, Store store) {
        this.willRenew = willRenew;
        this.originalPurchaseDate = originalPurchaseDate;
        this.expirationDate = expirationDate;
        this.store = store;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public Date getOriginalPurchaseDate() {
        return originalPurchaseDate;
    }

    /** Null when it does not expire. */
    public Date getExpirationDate() {
        return expirationDate;
    }

    public Store getStore() {
        return store;
    }
}
