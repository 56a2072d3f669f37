// Stand-in for the Google Mobile Ads SDK, which this build cannot have: why an ad failed (no
// ad fails here).
package com.google.android.gms.ads;

public class AdError {
}
