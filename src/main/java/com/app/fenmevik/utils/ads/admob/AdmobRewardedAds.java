/*
 * Loads an AdMob rewarded ad for a named token from AdsServicesWrapper, shows it as soon as it
 * loads, and reports progress through RewardedAdListener. The constructor posts a timeout on a
 * Handler and then calls load_rewarded_ad. That method first has AdmobWrapper initialise the SDK
 * if needed, then requests the ad and retries on failure while the token's ad_try_to_show count
 * stays above zero. The timeout and the load callbacks share isRewardedAdTimerFinished, so a load
 * result that arrives after the timeout has reported failure is ignored. Show, click, dismiss and
 * reward moments are logged through ApiJobHandler under the token's ad_token_key plus a suffix.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

public class AdmobRewardedAds {

    /**
     * Token keys read here are ad_timeout (delay in milliseconds), ad_token_value (ad unit id
     * passed to RewardedAd.load), ad_try_to_show (retries left, decremented in this object) and
     * ad_token_key (event prefix); null means nothing is loaded.
     */
    private final JSONObject rewardedAdsToken;
    private RewardedAd rewardedAd;
    /**
     * Built with new Handler(), so it posts to the looper of the constructing thread, and the
     * constructor must run on a thread that has a looper.
     */
    private final Handler rewardedAdsTimeoutHandler;
    /**
     * Set only by the timeout runnable; once true, both load callbacks return without calling the
     * listener.
     */
    private boolean isRewardedAdTimerFinished = false;
    /**
     * Set by the reward callback and passed to onRewardedAdShowDone, so the caller learns whether
     * the reward was earned before the ad closed.
     */
    private boolean isRewardEarned = false;

    private final Activity activity;
    private final Context context;

    /**
     * On success the order is onRewardedAdLoaded(true, ad) just after show has been called, then
     * onRewardEarned if earned, then onRewardedAdShowDone; failures call onRewardedAdLoaded(false,
     * null).
     */
    public interface RewardedAdListener{
        void onRewardedAdLoaded(final boolean isLoaded,final RewardedAd rewardedAd);
        void onRewardedAdShowDone(final boolean isRewardEarned);
        void onRewardEarned();
    }

    public AdmobRewardedAds(final Context context,
                            final Activity activity,
                            final String rewardedAdsTokenName,
                            final boolean limitation,
                            final RewardedAdListener listener){
        this.context = context;
        this.activity = activity;
        rewardedAdsToken = AdsServicesWrapper.getToken(rewardedAdsTokenName,limitation);
        rewardedAdsTimeoutHandler = new Handler();
        // With no token, failure is reported before the constructor returns, and no timeout is
        // posted.
        if(rewardedAdsToken == null){
            listener.onRewardedAdLoaded(false,null);
        }
        else {
            try {
                // Posted once, before loading, so it bounds SDK initialisation and every retry
                // together; for example, an ad_timeout of 5000 gives all attempts five seconds in
                // total.
                rewardedAdsTimeoutHandler.postDelayed(() -> {
                    isRewardedAdTimerFinished = true;
                    listener.onRewardedAdLoaded(false,null);
                }, rewardedAdsToken.getInt("ad_timeout"));
                load_rewarded_ad(listener);
            }catch (Exception e){
                // Reached when a token key is missing or not numeric, or when load setup throws;
                // the pending timeout is cancelled so it does not report a second failure.
                rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
                listener.onRewardedAdLoaded(false,null);
            }
        }
    }

    /**
     * Runs from the constructor, again after AdmobWrapper initialisation, and again after each
     * failed attempt that has retries left; getString can throw JSONException, hence the throws
     * clause.
     */
    private void load_rewarded_ad(final RewardedAdListener listener)throws Exception{
        if(rewardedAdsToken == null){
            rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
            listener.onRewardedAdLoaded(false,null);
            return;
        }
        // The load is deferred until AdmobWrapper reports done, and then this method re-enters to
        // recheck the flag.
        if(!AdmobWrapper.IS_ADMOB_ENABLED){
            AdmobWrapper.initAdmobWrapper(activity,context, () -> {
                try{
                    load_rewarded_ad(listener);
                }catch (Exception e){
                    rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
                    listener.onRewardedAdLoaded(false,null);
                }
            });
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, rewardedAdsToken.getString("ad_token_value"),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(isRewardedAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        try{
                            // With ad_try_to_show at 2, the first two failures decrement it to 1
                            // and then 0 and reload; the third failure logs _FAILED and reports
                            // failure, making three attempts under one timeout.
                            if(rewardedAdsToken.getInt("ad_try_to_show") > 0){
                                rewardedAdsToken.put("ad_try_to_show",rewardedAdsToken.getInt("ad_try_to_show") - 1);
                                load_rewarded_ad(listener);
                            }
                            else {
                                try{
                                    ApiJobHandler.setEvent(activity,rewardedAdsToken.getString("ad_token_key") + "_FAILED",
                                            "failed to load rewarded ads.");
                                }catch (Exception ignored){}
                                rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
                                listener.onRewardedAdLoaded(false,null);
                            }
                        }catch (Exception e){
                            rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
                            listener.onRewardedAdLoaded(false,null);
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The timeout is cancelled before the flag check, so it cannot fire after
                        // a load; if it already fired, the loaded ad is dropped unshown.
                        rewardedAdsTimeoutHandler.removeCallbacksAndMessages(null);
                        if(isRewardedAdTimerFinished){ //the timeout has already reported a failure to the listener
                            return;
                        }
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                try{
                                    ApiJobHandler.setEvent(activity,rewardedAdsToken.getString("ad_token_key") + "_CLICKED",
                                            "user clicked on reward ads");
                                }catch (Exception ignored){}
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                try{
                                    ApiJobHandler.setEvent(activity,rewardedAdsToken.getString("ad_token_key") + "_DISMISSED",
                                            "user dismissed reward ads");
                                }catch (Exception ignored){}
                                // Dismissal and a failed show both end the flow with the current
                                // reward flag; only dismissal logs an event.
                                listener.onRewardedAdShowDone(isRewardEarned);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                listener.onRewardedAdShowDone(isRewardEarned);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                try{
                                    ApiJobHandler.setEvent(activity,rewardedAdsToken.getString("ad_token_key") + "_SHOW",
                                            "user saw reward ads");
                                }catch (Exception ignored){}
                            }
                        });
                        // The ad is shown here, in the constructor's activity, before the listener
                        // hears it loaded, so the caller receives an ad that has already been
                        // shown.
                        ad.show(activity, rewardItem -> {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            try{
                                ApiJobHandler.setEvent(activity,rewardedAdsToken.getString("ad_token_key") + "_EARNED",
                                        "user earned rewards => " + rewardType + " : " + rewardAmount);
                            }catch (Exception ignored){}
                            // Set before onRewardEarned so that a later dismissal passes true to
                            // onRewardedAdShowDone.
                            isRewardEarned = true;
                            listener.onRewardEarned();
                        });
                        listener.onRewardedAdLoaded(true,ad);
                    }
                });
    }

}
