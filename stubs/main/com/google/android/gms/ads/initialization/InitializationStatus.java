// Stand-in for the Google Mobile Ads SDK, which this build cannot have: the outcome of starting
// it (always ready here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
