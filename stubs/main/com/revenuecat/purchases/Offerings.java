// Stand-in for the RevenueCat billing SDK, which this build cannot have: the offerings set up
// for the app. Every identifier the app asks for has one.
package com.revenuecat.purchases;

public class Offerings {

    public Offering get(String identifier) {
        return new Offering();
    }
}
