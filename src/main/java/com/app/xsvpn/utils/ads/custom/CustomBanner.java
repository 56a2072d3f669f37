package com.app.xsvpn.utils.ads.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.fenmevik.utils.ads.BannerServicesWrapper;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * Shows the first banner of BannerServicesWrapper (already filtered for this user) in the given
 * ImageView, and a tap opens its url. With no banner, or one missing img_url or url, the view is
 * hidden.
 */
public class CustomBanner {

    public CustomBanner(final FragmentActivity activity, final View imageView) {
        try {
            JSONObject banner = BannerServicesWrapper.getBanners().get(0);
            String url = banner.getString("url");
            Glide.with(activity).load(banner.getString("img_url")).into((ImageView) imageView);
            imageView.setOnClickListener(v -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
                }
            });
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // getBanners returns null when there is no banner.
            imageView.setVisibility(View.GONE);
        }
    }
}
