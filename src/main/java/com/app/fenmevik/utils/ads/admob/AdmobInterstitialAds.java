/*
 * Loads an AdMob interstitial for a token looked up by name, racing the load against a timer set
 * from the token's ad_timeout. The timer runnable sets isInterstitialAdTimerFinished and reports
 * failure. Load callbacks check that flag, so a load result that arrives late is dropped.
 * load_interstitial_ad first initializes AdMob if needed, then retries failed loads while
 * ad_try_to_show stays above zero. Every path that reports a result itself clears the handler so
 * the pending timer cannot fire afterwards.
 */
package com.app.fenmevik.utils.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.app.xsvpn.network.api.ApiJobHandler;
import com.app.fenmevik.utils.ads.AdsServicesWrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

/**
 * Loads one interstitial ad and hands it to the listener without showing it. The caller decides
 * when to show it; onInterstitialAdShowDone follows once the shown ad is closed.
 */
public class AdmobInterstitialAds {

    private final JSONObject interstitialAdsToken;
    /**
     * Created on the constructing thread's looper. It holds only this object's timer and failure
     * posts, so removeCallbacksAndMessages(null) cancels exactly those.
     */
    private final Handler interstitialAdsTimeoutHandler;
    /**
     * Written by the timer runnable and read by both load callbacks on the handler's thread.
     */
    private boolean isInterstitialAdTimerFinished = false;

    private final Activity activity;
    private final Context context;

    public interface InterstitialAdListener{
        void onInterstitialAdLoaded(final boolean isLoaded, final InterstitialAd interstitialAd);
        void onInterstitialAdShowDone();
    }

    public AdmobInterstitialAds(final Context context,
                                final Activity activity,
                                final String interstitialAdsTokenName,
                                final boolean limitation,
                                final InterstitialAdListener listener){
        this.context = context;
        this.activity = activity;
        // May be null, which the next line turns into an immediate failure instead of a load.
        interstitialAdsToken = AdsServicesWrapper.getToken(interstitialAdsTokenName,limitation);
        interstitialAdsTimeoutHandler = new Handler();
        if(interstitialAdsToken == null){
            // With no token, the failure is still delivered asynchronously, so the listener never
            // runs inside the constructor (callers show their progress dialog after it returns).
            interstitialAdsTimeoutHandler.post(() -> listener.onInterstitialAdLoaded(false,null));
        }
        else{
            try{
                // Started once here and never restarted by retries, so one ad_timeout bounds every
                // attempt together. For example, with ad_timeout 8000, failure is reported after 8
                // s unless a load result comes first.
                interstitialAdsTimeoutHandler.postDelayed(() -> {
                    isInterstitialAdTimerFinished = true;
                    listener.onInterstitialAdLoaded(false,null);
                },interstitialAdsToken.getInt("ad_timeout"));
                load_interstitial_ad(listener);
            }catch (Exception e){
                // A missing ad_timeout or a throwing load lands here. Clearing the handler keeps
                // an already posted timer from reporting a second failure.
                interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                listener.onInterstitialAdLoaded(false,null);
            }
        }
    }

    private void load_interstitial_ad(final InterstitialAdListener listener) throws Exception{
        if(interstitialAdsToken == null){
            interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
            listener.onInterstitialAdLoaded(false,null);
            return;
        }
        // Until AdMob is ready, initialization runs first and this method re-enters from its
        // callback while the timer keeps counting.
        if(!AdmobWrapper.IS_ADMOB_ENABLED){
            AdmobWrapper.initAdmobWrapper(activity,context, () -> {
                try{
                    load_interstitial_ad(listener);
                }catch (Exception e){
                    interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                    listener.onInterstitialAdLoaded(false,null);
                }
            });
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // ad_token_value is passed as the ad unit id. A missing key throws out of this method to
        // the caller's catch.
        InterstitialAd.load(context, interstitialAdsToken.getString("ad_token_value"),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Runs before the flag check, so the timer is cancelled even when this
                        // result is then dropped.
                        interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                        if(isInterstitialAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        // Set before the ad reaches the listener, so however the caller shows it,
                        // closing it (or failing to show it) reports onInterstitialAdShowDone.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onInterstitialAdShowDone();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                listener.onInterstitialAdShowDone();
                            }
                        });
                        listener.onInterstitialAdLoaded(true,ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(isInterstitialAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        try{
                            // ad_try_to_show counts the retries left and is decremented in the
                            // token object itself.
                            if(interstitialAdsToken.getInt("ad_try_to_show") > 0){
                                // Each retry reruns the whole load path with the reduced count.
                                // For example, a value of 2 allows three load attempts in all.
                                interstitialAdsToken.put("ad_try_to_show",interstitialAdsToken.getInt("ad_try_to_show") - 1);
                                load_interstitial_ad(listener);
                            }
                            else {
                                try{
                                    // Logs an event named after ad_token_key. A logging error is
                                    // swallowed so the listener is still told of the failure.
                                    ApiJobHandler.setEvent(activity,interstitialAdsToken.getString("ad_token_key") + "_FAILED",
                                            "failed to load interstitial ads.");
                                }catch (Exception ignored){}
                                interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                                listener.onInterstitialAdLoaded(false,null);
                            }
                        }catch (Exception e){
                            // A JSON error on the token, or a retry that throws, ends the attempts
                            // with a failure report.
                            interstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                            listener.onInterstitialAdLoaded(false,null);
                        }
                    }
                });
    }

}
