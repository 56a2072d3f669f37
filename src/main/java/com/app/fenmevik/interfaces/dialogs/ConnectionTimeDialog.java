/*
 * A bottom sheet that offers more VPN connection time in exchange for watching an ad. The
 * constructor builds and shows the sheet, with button text that shows the offered amount. Tapping
 * the button calls ShowADs, which closes the offer, shows a BoostTimeDialog spinner and requests
 * an ad. The spinner is dismissed when the ad-load callback arrives. A granted reward adds the
 * amount to both the V2Ray and the OpenVPN time limits, marks ads as loaded and calls the
 * listener's setTimer().
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.fenmevik.interfaces.SetTimerListener;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.ServersUtils;
import com.app.fenmevik.utils.ads.admob.AdmobInterstitialAds;
import com.app.fenmevik.utils.ads.admob.AdmobRewardedInterstitialAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import de.blinkt.openvpn.core.OpenVPNService;

import org.json.JSONException;

public class ConnectionTimeDialog {
    /**
     * Kept as a field so the ad flow in ShowADs can close this offer after it starts the ad
     * request.
     */
    private BottomSheetDialog alertDialog;
    private TextView timer_txt;

    /**
     * addTimeType picks the ad kind (see ShowADs). addTimeAmount is the number of seconds added on
     * reward, and the label arithmetic treats it as seconds as well.
     */
    public ConnectionTimeDialog(Activity activity, int addTimeType, int addTimeAmount, SetTimerListener listener) {
        Lingver.getInstance().setLocale(activity, Lingver.getInstance().getLocale());
        alertDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_connection_time, null);
        TextView des = dialog.findViewById(R.id.dct_description);
        Button button = dialog.findViewById(R.id.dct_btn_click);
        TextView timer_txt = dialog.findViewById(R.id.timer_txt);
        // Same sheet setup as BoostTimeDialog: fully expanded, no collapsed stop, and it cannot be
        // swiped away.
        alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        alertDialog.getBehavior().setSkipCollapsed(true);
        alertDialog.getBehavior().setHalfExpandedRatio(0.1F);
        alertDialog.getBehavior().setHideable(false);
        alertDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Drags that settle half-open or collapsed snap back to fully expanded.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        try {
            // Whole hours are preferred. 7200 gives 2 and the hours strings. 1800 gives 0 hours,
            // so it falls back to 1800 / 60 = 30 minutes. Anything under 60 shows 0 minutes.
            int timeCount = addTimeAmount / 3600;
            if (timeCount > 0) {
                button.setText(String.format(activity.getString(R.string.watch_ad_for_d_hours), timeCount));
                timer_txt.setText(String.format(activity.getString(R.string.d_hours), timeCount));
            } else {
                timeCount = addTimeAmount / 60;
                button.setText(String.format(activity.getString(R.string.watch_ad_for_d_mins), timeCount));
                timer_txt.setText(String.format(activity.getString(R.string.d_mins), timeCount));
            }
        } catch (Exception ignore) {

        }

        TextView cancel_text = dialog.findViewById(R.id.dct_tv_cancel);
        TextView title = dialog.findViewById(R.id.dct_title);

        des.setText(R.string.connection_time_details);
        // The content view is set after the behaviour was configured above; the sheet is not shown
        // until the end of the constructor.
        alertDialog.setContentView(dialog);
        button.setOnClickListener(e -> {
            ShowADs(activity, addTimeType, addTimeAmount, listener);
        });

        // The cancel link and the close image both just close the offer; they log different click
        // events so the two exits can be told apart.
        dialog.findViewById(R.id.dct_cancel).setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AppConfigs.logClickEvent("ADD_TIME_CANCEL_BTN");
        });
        dialog.findViewById(R.id.close_btn).setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AppConfigs.logClickEvent("ADD_TIME_CLOSE_IMG");
        });
        // Back press and outside taps are ignored, so the user must pick one of the buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Type 0 requests the rewarded interstitial "boost_speed_ads". Type 2 requests
     * "boost_speed_ads_30". Any other type requests the full-screen interstitial
     * "full_add_time_reward". When a rewarded ad is not ready, the method calls itself with type
     * 1, so it falls through to the interstitial path. Each call creates its own spinner.
     */
    private void ShowADs(Activity activity, int addTimeType, int addTimeAmount, SetTimerListener listener) {

        BoostTimeDialog boostTimeDialog;

        try {
            boostTimeDialog = new BoostTimeDialog(activity);
        } catch (JSONException e) {
            // A selected server without an IP turns into an unchecked exception here, which ends
            // the ad flow before any ad is requested.
            throw new RuntimeException(e);
        }

        if (addTimeType == 0) {
            new AdmobRewardedInterstitialAds(activity, "boost_speed_ads", false, new AdmobRewardedInterstitialAds.RewardedInterstitialAdListener() {
                @Override
                public void onRewardedInterstitialAdLoaded(boolean ready, RewardedInterstitialAd admob_rewardedInterstitial) {

                    // The spinner is closed on every load result, before the ad is shown or the
                    // fallback starts.
                    boostTimeDialog.dismiss();

                    if (ready) {
                        // Time is added only inside the earned-reward callback. Closing the ad
                        // early grants nothing.
                        admob_rewardedInterstitial.show(activity, rewardItem -> {

                            Toast.makeText(activity, activity.getResources().getString(R.string.time_increased), Toast.LENGTH_LONG).show();
                            listener.setTimer();
                            // Both engines' limits are raised, so the extra time applies whichever
                            // protocol is in use.
                            V2rayConstants.CONNECTION_LIMITATION_TIME += addTimeAmount;
                            OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN += addTimeAmount;
                            ServersUtils.IS_ADS_LOADED = true;
                            AppConfigs.logAdsEvent("REWARDED_TIME", "REWARDED_TIME_EARNED");
                        });
                    } else {
                        // The fallback keeps the same amount and listener, so a successful
                        // interstitial still grants the full extension.
                        ShowADs(activity, 1, addTimeAmount, listener);
                        AppConfigs.logAdsEvent("REWARDED_TIME", "REWARDED_TIME_FAILED");
                    }
                }

                @Override
                public void onRewardedInterstitialAdShowDone(boolean val) {

                }
            });
        } else if (addTimeType == 2) {
            // The type 2 branch follows the same flow with a different ad key and event names; its
            // toast text is a fixed string rather than a resource.
            new AdmobRewardedInterstitialAds(activity, "boost_speed_ads_30", false, new AdmobRewardedInterstitialAds.RewardedInterstitialAdListener() {
                @Override
                public void onRewardedInterstitialAdLoaded(boolean ready, RewardedInterstitialAd admob_rewardedInterstitial) {

                    boostTimeDialog.dismiss();

                    if (ready) {
                        admob_rewardedInterstitial.show(activity, rewardItem -> {

                            Toast.makeText(activity, "Connection time increased.", Toast.LENGTH_LONG).show();
                            V2rayConstants.CONNECTION_LIMITATION_TIME += addTimeAmount;
                            OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN += addTimeAmount;
                            listener.setTimer();
                            ServersUtils.IS_ADS_LOADED = true;
                            AppConfigs.logAdsEvent("REWARDED_30_TIME", "REWARDED_TIME_EARNED");
                        });
                    } else {
                        ShowADs(activity, 1, addTimeAmount, listener);
                        AppConfigs.logAdsEvent("REWARDED_30_TIME", "REWARDED_TIME_FAILED");
                    }
                }

                @Override
                public void onRewardedInterstitialAdShowDone(boolean val) {

                }
            });
        } else {

            new AdmobInterstitialAds(activity, activity, "full_add_time_reward", false, new AdmobInterstitialAds.InterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {

                    boostTimeDialog.dismiss();

                    // On a failed load the user sees an error toast and no time is added.
                    // IS_ADS_LOADED is cleared instead of set.
                    if (isLoaded) {
                        interstitialAd.show(activity);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.time_increase_error), Toast.LENGTH_LONG).show();
                        ServersUtils.IS_ADS_LOADED = false;
                        AppConfigs.logAdsEvent("REWARDED_TIME_FULL", "REWARDED_TIME_FULL_FAILED");
                    }

                }

                @Override
                public void onInterstitialAdShowDone() {
                    Toast.makeText(activity, activity.getResources().getString(R.string.time_increased), Toast.LENGTH_LONG).show();
                    V2rayConstants.CONNECTION_LIMITATION_TIME += addTimeAmount;
                    OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN += addTimeAmount;
                    listener.setTimer();
                    ServersUtils.IS_ADS_LOADED = true;
                    AppConfigs.logAdsEvent("REWARDED_TIME_FULL", "REWARDED_TIME_FULL_EARNED");
                }

            });
        }

        // This runs right after the ad request starts, before the load callback normally returns.
        // It closes the offer and puts the spinner up while the ad loads.
        alertDialog.dismiss();
        boostTimeDialog.show();
        AppConfigs.logClickEvent("ADD_TIME_OK");
    }
}
