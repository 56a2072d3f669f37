// Stand-in for the Superwall SDK, which this build cannot have. There is no store behind it: a
// registered placement's paywall closes without a purchase and the subscription stays inactive.
// Only test code can change that, by subclassing and installing its own instance (the protected
// constructor and the protected static instance are there for that).
package com.superwall.sdk;

import android.app.Application;

public class Superwall {

    protected static Superwall instance;

    protected Superwall() {
    }

    /** A new, unsubscribed instance each time; the API key is not checked against anything. */
    public static void configure(Application application, String apiKey) {
        instance = new Superwall();
    }

    public static Superwall getInstance() {
        return instance;
    }

    public boolean isSubscriptionActive() {
        return false;
    }

    /** Shows the paywall of the placement. With no store behind it, it ends unpaid: nothing changes. */
    public void register(String placement) {
    }
}
