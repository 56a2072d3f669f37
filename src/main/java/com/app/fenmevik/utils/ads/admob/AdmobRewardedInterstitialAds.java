/*
 * Loads an AdMob rewarded interstitial ad for a named token and hands it to
 * RewardedInterstitialAdListener without showing it, leaving show to the caller. The constructor
 * posts a timeout on a Handler and calls load_rewarded_interstitial_ad. That method has
 * AdmobWrapper initialise AdMob if needed, requests the ad, and retries while the token's
 * ad_try_to_show count is above zero. The timeout and the load callbacks share
 * isRewardedInterstitialAdTimerFinished so that a result arriving after the timeout is dropped. No
 * reward is tracked: show completion is reported with false on both paths.
 */
package com.app.fenmevik.utils.ads.admob;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.app.xsvpn.network.api.ApiJobHandler;
import com.app.fenmevik.utils.ads.AdsServicesWrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.json.JSONObject;

public class AdmobRewardedInterstitialAds {

    /**
     * Token keys read here are ad_timeout, ad_token_value (ad unit id), ad_try_to_show
     * (decremented in place on each retry) and ad_token_key (event prefix); null means no load is
     * attempted.
     */
    private final JSONObject rewardedInterstitialAdsToken;
    /**
     * Bound by new Handler() to the constructing thread's looper; it holds either the timeout
     * runnable or the delayed failure used when there is no token.
     */
    private final Handler rewardedInterstitialAdsTimeoutHandler;
    /**
     * Set only when the timeout fires; load callbacks that see it return without notifying the
     * listener.
     */
    private boolean isRewardedInterstitialAdTimerFinished = false;
    private final Activity activity;

    /**
     * A true load result hands over a ready, unshown ad; onRewardedInterstitialAdShowDone follows
     * a dismissal or a failed show.
     */
    public interface RewardedInterstitialAdListener{
        void onRewardedInterstitialAdLoaded(final boolean isLoaded, final RewardedInterstitialAd rewardedInterstitialAd);
        void onRewardedInterstitialAdShowDone(final boolean isRewardEarned);
    }

    public AdmobRewardedInterstitialAds(final Activity activity,
                                        final String rewardedInterstitialAdsTokenName,
                                        final boolean limitation,
                                        final RewardedInterstitialAdListener listener){
        rewardedInterstitialAdsToken = AdsServicesWrapper.getToken(rewardedInterstitialAdsTokenName,limitation);
        rewardedInterstitialAdsTimeoutHandler = new Handler();
        this.activity = activity;
        if(rewardedInterstitialAdsToken == null){
            // Even without a token, failure arrives asynchronously one second later, so the
            // constructor returns before the listener runs.
            rewardedInterstitialAdsTimeoutHandler.postDelayed(() -> listener.onRewardedInterstitialAdLoaded(false,null),1000);
        }
        else{
            try{
                // Posted once and never reposted, so the delay covers initialisation and every
                // retry; for example, an ad_timeout of 3000 gives the whole sequence three
                // seconds.
                rewardedInterstitialAdsTimeoutHandler.postDelayed(() -> {
                    isRewardedInterstitialAdTimerFinished = true;
                    listener.onRewardedInterstitialAdLoaded(false,null);
                },rewardedInterstitialAdsToken.getInt("ad_timeout"));
                load_rewarded_interstitial_ad(listener);
            }catch (Exception e){
                // Cancels the timeout if it was posted, so only this failure is reported.
                rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                listener.onRewardedInterstitialAdLoaded(false,null);
            }
        }
    }

    /**
     * Runs from the constructor, after AdmobWrapper finishes initialising, and after each failed
     * load with retries left; getString may throw JSONException.
     */
    private void load_rewarded_interstitial_ad(final RewardedInterstitialAdListener listener) throws Exception{
        if(rewardedInterstitialAdsToken == null){
            rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
            listener.onRewardedInterstitialAdLoaded(false,null);
            return;
        }
        // The activity serves as both Activity and Context, and this method re-enters from the
        // completion callback to recheck the flag.
        if(!AdmobWrapper.IS_ADMOB_ENABLED){
            AdmobWrapper.initAdmobWrapper(activity,activity, () -> {
                try{
                    load_rewarded_interstitial_ad(listener);
                } catch (Exception e){
                    rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                    listener.onRewardedInterstitialAdLoaded(false,null);
                }
            });
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(activity, rewardedInterstitialAdsToken.getString("ad_token_value"),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // Cancelling first means the timeout cannot also report after this point;
                        // if it already fired, the ad is discarded.
                        rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                        if(isRewardedInterstitialAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        // Attached before the ad reaches the caller, so dismissal or a failed show
                        // is reported whenever the caller shows it; the other callbacks only log
                        // or do nothing.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onRewardedInterstitialAdShowDone(false);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                listener.onRewardedInterstitialAdShowDone(false);
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("RewardedInters_ads", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("RewardedInters_ads", "Ad showed fullscreen content.");
                            }
                        });
                        listener.onRewardedInterstitialAdLoaded(true,ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(isRewardedInterstitialAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        try{
                            // With ad_try_to_show at 1, the first failure sets it to 0 and
                            // reloads; the next failure logs _FAILED, cancels the timeout and
                            // reports failure.
                            if(rewardedInterstitialAdsToken.getInt("ad_try_to_show") > 0){
                                rewardedInterstitialAdsToken.put("ad_try_to_show",rewardedInterstitialAdsToken.getInt("ad_try_to_show") - 1);
                                load_rewarded_interstitial_ad(listener);
                            }
                            else {
                                try{
                                    ApiJobHandler.setEvent(activity,rewardedInterstitialAdsToken.getString("ad_token_key") + "_FAILED",
                                            "failed to load rewarded interstitial ads.");
                                }catch (Exception ignored){}
                                rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                                listener.onRewardedInterstitialAdLoaded(false,null);
                            }
                        }catch (Exception e){
                            // A JSON error while reading or updating the counter, or while
                            // starting the reload, ends loading with a cancelled timeout and a
                            // failure.
                            rewardedInterstitialAdsTimeoutHandler.removeCallbacksAndMessages(null);
                            listener.onRewardedInterstitialAdLoaded(false,null);
                        }
                    }
                });
    }

}
