// Stand-in for the Google Mobile Ads SDK, which this build cannot have: why an ad did not
// load (every load succeeds here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
