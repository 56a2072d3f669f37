/*
 * Fills one native ad into a holder view. The layout is inflated, then each text asset goes
 * through setText and the icon and star rating are set or hidden. Last, the holder's children are
 * swapped for the filled view. The holder must be a ViewGroup and the layout root a NativeAdView,
 * because both are cast.
 */
package com.app.fenmevik.utils.ads.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenmevik.vpn.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Lays out a loaded native ad in container_admob_native_ads and puts it in a holder view in place
 * of what the holder showed. Assets the ad does not have are hidden.
 */
public class AdmobNativeAds {

    public static void populateUnifiedNativeAdView(final Activity activity, final NativeAd nativeAd, final View holder){
        ViewGroup holderGroup = (ViewGroup) holder;
        // The holder is passed only for layout params (attachToRoot false), so nothing is attached
        // until the holder has been cleared below.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.container_admob_native_ads, holderGroup, false);

        setText(adView.findViewById(R.id.ad_headline), nativeAd.getHeadline());
        setText(adView.findViewById(R.id.ad_body), nativeAd.getBody());
        setText(adView.findViewById(R.id.ad_call_to_action), nativeAd.getCallToAction());
        setText(adView.findViewById(R.id.ad_price), nativeAd.getPrice());
        setText(adView.findViewById(R.id.ad_store), nativeAd.getStore());
        setText(adView.findViewById(R.id.ad_advertiser), nativeAd.getAdvertiser());

        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        if(nativeAd.getIcon() == null){
            icon.setVisibility(View.GONE);
        }
        else{
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        RatingBar stars = adView.findViewById(R.id.ad_stars);
        if(nativeAd.getStarRating() == null){
            stars.setVisibility(View.GONE);
        }
        else{
            stars.setRating(nativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }

        // Clearing first means a second call with a new ad replaces the earlier view instead of
        // stacking under it.
        holderGroup.removeAllViews();
        holderGroup.addView(adView);
    }

    /**
     * Only null hides the view; an empty string still leaves it visible, with no text.
     */
    private static void setText(final TextView view, final String text){
        if(text == null){
            view.setVisibility(View.GONE);
        }
        else{
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

}
