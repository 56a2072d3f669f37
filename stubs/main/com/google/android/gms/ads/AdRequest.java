// Stand-in for the Google Mobile Ads SDK, which this build cannot have: a request for an ad (it
// carries nothing here).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
