// Stand-in for the RevenueCat billing SDK, which this build cannot have: the settings
// Purchases is configured with.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {

    final Context context;

    private PurchasesConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        /** The API key is not checked against anything: there is no store behind this. */
        public Builder(Context context, String apiKey) {
            this.context = context;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(context);
        }
    }
}
