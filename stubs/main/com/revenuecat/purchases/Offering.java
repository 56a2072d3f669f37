// Stand-in for the RevenueCat billing SDK, which this build cannot have: a set of products a
// paywall offers.
package com.revenuecat.purchases;

public class Offering {
}
