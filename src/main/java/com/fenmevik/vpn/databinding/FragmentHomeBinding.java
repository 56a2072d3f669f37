/*
 * Gives typed, non-null access to the views of the `fragment_home` layout, whose root must be a
 * RelativeLayout. The `inflate` overloads build the layout, attach it to the parent if asked, and
 * pass its root to `bind`. `bind` looks up each required view by ID under that root, with one
 * exception: `drawerLayout` is the root itself and is not looked up. It creates the binding only
 * when every lookup succeeds. The binding keeps no state beyond its final view references, so one
 * instance belongs to one inflated view tree.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.denzcoskun.imageslider.ImageSlider;
import com.fenmevik.vpn.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Holds the view that `bind` received, cast to RelativeLayout, and `getRoot` returns it; a root
   * of any other type fails with a ClassCastException inside `bind` before any binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field refers to a view found under the root; the NonNull promise holds
   * because `bind` throws instead of constructing when any lookup returns null.
   */
  @NonNull
  public final RelativeLayout TelegramPremium;

  @NonNull
  public final RelativeLayout aiLayout;

  @NonNull
  public final ImageView aiServerSelect;

  @NonNull
  public final RelativeLayout connectLayout;

  @NonNull
  public final LinearLayout connectLayout2;

  /**
   * Not looked up by ID: `bind` stores the root itself here, so this field and `getRoot()` return
   * the same object.
   */
  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final ImageView fhCustomBannerAds;

  @NonNull
  public final ImageView fhIbShare;

  @NonNull
  public final ImageView fhIvConnect;

  @NonNull
  public final LottieAnimationView fhIvConnectionAnim;

  @NonNull
  public final LottieAnimationView fhIvConnectionAnim2;

  @NonNull
  public final ImageView fhIvServerFlag;

  @NonNull
  public final LinearLayout fhLlServersList;

  @NonNull
  public final FrameLayout fhNativeAdsHolder;

  @NonNull
  public final TextView fhTvConnectionToggle;

  @NonNull
  public final TextView fhTvServerIp;

  @NonNull
  public final TextView fhTvServerName;

  @NonNull
  public final RelativeLayout giftLayout;

  @NonNull
  public final ImageView icGift;

  @NonNull
  public final ImageView icGiftBadge;

  @NonNull
  public final ImageSlider imageSlider;

  @NonNull
  public final TextView isServerPing;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final RelativeLayout locationLayout2;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final LottieAnimationView mainMap;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final View supportBack;

  @NonNull
  public final LinearLayout timer15;

  @NonNull
  public final LinearLayout timer30;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView tvConnectTime;

  @NonNull
  public final LinearLayout vpIbPremium;

  @NonNull
  public final LinearLayout vpIsPremium;

  /**
   * Private, so `bind` is the only way to create an instance, and it calls this only after every
   * lookup has produced a non-null view; the arguments must follow the field order exactly.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout TelegramPremium, @NonNull RelativeLayout aiLayout,
      @NonNull ImageView aiServerSelect, @NonNull RelativeLayout connectLayout,
      @NonNull LinearLayout connectLayout2, @NonNull RelativeLayout drawerLayout,
      @NonNull ImageView fhCustomBannerAds, @NonNull ImageView fhIbShare,
      @NonNull ImageView fhIvConnect, @NonNull LottieAnimationView fhIvConnectionAnim,
      @NonNull LottieAnimationView fhIvConnectionAnim2, @NonNull ImageView fhIvServerFlag,
      @NonNull LinearLayout fhLlServersList, @NonNull FrameLayout fhNativeAdsHolder,
      @NonNull TextView fhTvConnectionToggle, @NonNull TextView fhTvServerIp,
      @NonNull TextView fhTvServerName, @NonNull RelativeLayout giftLayout,
      @NonNull ImageView icGift, @NonNull ImageView icGiftBadge, @NonNull ImageSlider imageSlider,
      @NonNull TextView isServerPing, @NonNull RelativeLayout locationLayout,
      @NonNull RelativeLayout locationLayout2, @NonNull TextView locationName,
      @NonNull LottieAnimationView mainMap, @NonNull ImageView statusImg, @NonNull View supportBack,
      @NonNull LinearLayout timer15, @NonNull LinearLayout timer30, @NonNull LinearLayout timerLayout,
      @NonNull TextView tvConnectTime, @NonNull LinearLayout vpIbPremium,
      @NonNull LinearLayout vpIsPremium) {
    this.rootView = rootView;
    this.TelegramPremium = TelegramPremium;
    this.aiLayout = aiLayout;
    this.aiServerSelect = aiServerSelect;
    this.connectLayout = connectLayout;
    this.connectLayout2 = connectLayout2;
    this.drawerLayout = drawerLayout;
    this.fhCustomBannerAds = fhCustomBannerAds;
    this.fhIbShare = fhIbShare;
    this.fhIvConnect = fhIvConnect;
    this.fhIvConnectionAnim = fhIvConnectionAnim;
    this.fhIvConnectionAnim2 = fhIvConnectionAnim2;
    this.fhIvServerFlag = fhIvServerFlag;
    this.fhLlServersList = fhLlServersList;
    this.fhNativeAdsHolder = fhNativeAdsHolder;
    this.fhTvConnectionToggle = fhTvConnectionToggle;
    this.fhTvServerIp = fhTvServerIp;
    this.fhTvServerName = fhTvServerName;
    this.giftLayout = giftLayout;
    this.icGift = icGift;
    this.icGiftBadge = icGiftBadge;
    this.imageSlider = imageSlider;
    this.isServerPing = isServerPing;
    this.locationLayout = locationLayout;
    this.locationLayout2 = locationLayout2;
    this.locationName = locationName;
    this.mainMap = mainMap;
    this.statusImg = statusImg;
    this.supportBack = supportBack;
    this.timer15 = timer15;
    this.timer30 = timer30;
    this.timerLayout = timerLayout;
    this.tvConnectTime = tvConnectTime;
    this.vpIbPremium = vpIbPremium;
    this.vpIsPremium = vpIsPremium;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is built without layout params from a
    // container and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when attaching is wanted: with true, LayoutInflater returns the
    // parent instead of the layout's root, and `bind` needs the root; the parent is still given so
    // the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, or this call fails with a
      // NullPointerException after inflation.
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated and pre-existing view trees are checked by the same
    // rules.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception below.
    int id;
    // The labeled block lets every failed lookup leave through one `break` to the shared error
    // code after the block; reaching the `return` at its end means every required view was found.
    missingId: {
      id = R.id.TelegramPremium;
      // `findChildViewById` is generic, so the declared type here fixes the expected view class; a
      // view with this ID but another class causes a ClassCastException instead of the
      // missing-view exception.
      RelativeLayout TelegramPremium = ViewBindings.findChildViewById(rootView, id);
      if (TelegramPremium == null) {
        break missingId;
      }

      id = R.id.ai_layout;
      RelativeLayout aiLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiLayout == null) {
        break missingId;
      }

      id = R.id.ai_server_select;
      ImageView aiServerSelect = ViewBindings.findChildViewById(rootView, id);
      if (aiServerSelect == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.connect_layout2;
      LinearLayout connectLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout2 == null) {
        break missingId;
      }

      // The cast here runs before the remaining lookups, so a root that is not a RelativeLayout
      // fails at this point even if later views are also missing.
      RelativeLayout drawerLayout = (RelativeLayout) rootView;

      id = R.id.fh_custom_banner_ads;
      ImageView fhCustomBannerAds = ViewBindings.findChildViewById(rootView, id);
      if (fhCustomBannerAds == null) {
        break missingId;
      }

      id = R.id.fh_ib_share;
      ImageView fhIbShare = ViewBindings.findChildViewById(rootView, id);
      if (fhIbShare == null) {
        break missingId;
      }

      id = R.id.fh_iv_connect;
      ImageView fhIvConnect = ViewBindings.findChildViewById(rootView, id);
      if (fhIvConnect == null) {
        break missingId;
      }

      id = R.id.fh_iv_connection_anim;
      LottieAnimationView fhIvConnectionAnim = ViewBindings.findChildViewById(rootView, id);
      if (fhIvConnectionAnim == null) {
        break missingId;
      }

      id = R.id.fh_iv_connection_anim2;
      LottieAnimationView fhIvConnectionAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (fhIvConnectionAnim2 == null) {
        break missingId;
      }

      id = R.id.fh_iv_server_flag;
      ImageView fhIvServerFlag = ViewBindings.findChildViewById(rootView, id);
      if (fhIvServerFlag == null) {
        break missingId;
      }

      id = R.id.fh_ll_servers_list;
      LinearLayout fhLlServersList = ViewBindings.findChildViewById(rootView, id);
      if (fhLlServersList == null) {
        break missingId;
      }

      id = R.id.fh_native_ads_holder;
      FrameLayout fhNativeAdsHolder = ViewBindings.findChildViewById(rootView, id);
      if (fhNativeAdsHolder == null) {
        break missingId;
      }

      id = R.id.fh_tv_connection_toggle;
      TextView fhTvConnectionToggle = ViewBindings.findChildViewById(rootView, id);
      if (fhTvConnectionToggle == null) {
        break missingId;
      }

      id = R.id.fh_tv_server_ip;
      TextView fhTvServerIp = ViewBindings.findChildViewById(rootView, id);
      if (fhTvServerIp == null) {
        break missingId;
      }

      id = R.id.fh_tv_server_name;
      TextView fhTvServerName = ViewBindings.findChildViewById(rootView, id);
      if (fhTvServerName == null) {
        break missingId;
      }

      id = R.id.gift_layout;
      RelativeLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = R.id.ic_gift;
      ImageView icGift = ViewBindings.findChildViewById(rootView, id);
      if (icGift == null) {
        break missingId;
      }

      id = R.id.ic_gift_badge;
      ImageView icGiftBadge = ViewBindings.findChildViewById(rootView, id);
      if (icGiftBadge == null) {
        break missingId;
      }

      id = R.id.image_slider;
      ImageSlider imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.is_server_ping;
      TextView isServerPing = ViewBindings.findChildViewById(rootView, id);
      if (isServerPing == null) {
        break missingId;
      }

      id = R.id.location_layout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_layout2;
      RelativeLayout locationLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout2 == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.main_map;
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.status_img;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      id = R.id.support_back;
      View supportBack = ViewBindings.findChildViewById(rootView, id);
      if (supportBack == null) {
        break missingId;
      }

      id = R.id.timer_15;
      LinearLayout timer15 = ViewBindings.findChildViewById(rootView, id);
      if (timer15 == null) {
        break missingId;
      }

      id = R.id.timer_30;
      LinearLayout timer30 = ViewBindings.findChildViewById(rootView, id);
      if (timer30 == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.tv_connect_time;
      TextView tvConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectTime == null) {
        break missingId;
      }

      id = R.id.vp_ib_premium;
      LinearLayout vpIbPremium = ViewBindings.findChildViewById(rootView, id);
      if (vpIbPremium == null) {
        break missingId;
      }

      id = R.id.vp_is_premium;
      LinearLayout vpIsPremium = ViewBindings.findChildViewById(rootView, id);
      if (vpIsPremium == null) {
        break missingId;
      }

      // The root is cast again for the `rootView` field, so `rootView` and `drawerLayout` hold the
      // same object.
      return new FragmentHomeBinding((RelativeLayout) rootView, TelegramPremium, aiLayout,
          aiServerSelect, connectLayout, connectLayout2, drawerLayout, fhCustomBannerAds, fhIbShare,
          fhIvConnect, fhIvConnectionAnim, fhIvConnectionAnim2, fhIvServerFlag, fhLlServersList,
          fhNativeAdsHolder, fhTvConnectionToggle, fhTvServerIp, fhTvServerName, giftLayout,
          icGift, icGiftBadge, imageSlider, isServerPing, locationLayout, locationLayout2,
          locationName, mainMap, statusImg, supportBack, timer15, timer30, timerLayout,
          tvConnectTime, vpIbPremium, vpIsPremium);
    }
    // Reached only through a `break`, so `id` still holds the ID of the lookup that failed. For
    // example, if `ai_layout` is absent, the message ends with that ID's full resource name in
    // `package:id/entry` form, and the label and this local can share a name because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a layout or resource error, so
    // callers that catch errors from inflating see this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
