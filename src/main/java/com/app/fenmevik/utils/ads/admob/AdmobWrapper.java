/*
 * Initialises the Google Mobile Ads SDK with an app id taken from AdsServicesWrapper's
 * admob_app_id token, and records success in the static IS_ADMOB_ENABLED flag that the ad loaders
 * check before requesting ads. initAdmobWrapper reads the token and delegates to initLoad, which
 * races MobileAds.initialize against a timeout of ad_timeout milliseconds. The listener's
 * onLoadDone is called on success and on failure alike, so callers recheck IS_ADMOB_ENABLED
 * afterwards.
 */
package com.app.fenmevik.utils.ads.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.AdsServicesWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class AdmobWrapper {

    /**
     * Set to true only when MobileAds.initialize completes before the timeout, and set to false
     * when the app id token is missing or unreadable.
     */
    public static boolean IS_ADMOB_ENABLED = false;

    public static InterstitialAd interstitialAdBFC = null;
    public static AdmobNativeAds admobNativeAds = null;
    public static NativeAd nativeAds = null;

    public interface AdmobWrapperListener{
        void onLoadDone();
    }

    public static void initAdmobWrapper(final Activity activity,
                                        final Context context,
                                        final AdmobWrapperListener listener){
        final JSONObject appIdToken = AdsServicesWrapper.getToken("admob_app_id",false);
        if(appIdToken == null){
            IS_ADMOB_ENABLED = false;
            listener.onLoadDone();
        }
        else{
            try {
                initLoad(activity,context,appIdToken.getString("ad_token_value"),
                        appIdToken.getInt("ad_timeout"), listener);
            }catch (Exception e){
                IS_ADMOB_ENABLED = false;
                listener.onLoadDone();
            }
        }
    }

    private static void initLoad(final Activity activity,
                                 final Context context,
                                 final String appIdToken,
                                 final int timeout,
                                 final AdmobWrapperListener listener){
        try{
            // A one-element array lets both lambdas share a mutable flag; when the timeout fires
            // first, it stops the initialize callback from enabling ads or calling onLoadDone
            // again.
            final boolean[] called = {false};
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                called[0] = true;
                listener.onLoadDone();
            },timeout);
            final ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Stores the app id under AdMob's application-id meta-data key in the bundle returned
            // with GET_META_DATA; if that bundle is null, this throws and ends in the outer catch.
            applicationInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appIdToken);
            try {
                // From Android P, WebView processes cannot share one data directory, so a process
                // other than the main one gets its own suffix; errors here are ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = Application.getProcessName();
                    String packageName = context.getPackageName();
                    if (!packageName.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            }catch (Exception ignored){}
            // If initialisation completes before the timeout, ads are enabled and the timeout is
            // cancelled; if it completes later, the flag stays false.
            MobileAds.initialize(context, initializationStatus -> {
                if(!called[0]){
                    IS_ADMOB_ENABLED = true;
                    handler.removeCallbacksAndMessages(null);
                    listener.onLoadDone();
                }
            });
            // When mute_ads is true, ad audio is muted; otherwise ad volume is set to half.
            if(PreferencesUtils.getBooleanPref("mute_ads",true)){
                MobileAds.setAppMuted(true);
            }
            else{
                MobileAds.setAppVolume(0.5f);
            }

        } catch (Exception e){
            // Any failure, such as getApplicationInfo not finding the package, reports done
            // without changing IS_ADMOB_ENABLED.
            listener.onLoadDone();
        }
    }

}
