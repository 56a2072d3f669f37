/*
 * Binds the fragment_adblocker layout to typed view references. Either inflate overload produces
 * the root view and passes it to bind. bind can also be called directly on a view inflated
 * elsewhere. It resolves ten required children by id and passes them, with the root, to the
 * private constructor. A binding therefore exists only once every child has been found, and its
 * final fields never change afterwards.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class FragmentAdblockerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public field names are the layout ids in camel case, so ad_btn_click becomes adBtnClick, while
   * ids already written that way, such as customSwitch and relHeader, keep their spelling.
   */
  @NonNull
  public final Button adBtnClick;

  @NonNull
  public final LinearLayout adIbPremium;

  @NonNull
  public final LinearLayout adIsPremium;

  @NonNull
  public final SwitchCompat customSwitch;

  @NonNull
  public final ImageView fhIbShare;

  @NonNull
  public final LottieAnimationView mainMap;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusDetails;

  @NonNull
  public final ImageView statusImg;

  private FragmentAdblockerBinding(@NonNull RelativeLayout rootView, @NonNull Button adBtnClick,
      @NonNull LinearLayout adIbPremium, @NonNull LinearLayout adIsPremium,
      @NonNull SwitchCompat customSwitch, @NonNull ImageView fhIbShare,
      @NonNull LottieAnimationView mainMap, @NonNull RelativeLayout relHeader,
      @NonNull TextView status, @NonNull TextView statusDetails, @NonNull ImageView statusImg) {
    this.rootView = rootView;
    this.adBtnClick = adBtnClick;
    this.adIbPremium = adIbPremium;
    this.adIsPremium = adIsPremium;
    this.customSwitch = customSwitch;
    this.fhIbShare = fhIbShare;
    this.mainMap = mainMap;
    this.relHeader = relHeader;
    this.status = status;
    this.statusDetails = statusDetails;
    this.statusImg = statusImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdblockerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the caller must attach getRoot itself, and the root's layout_ attributes have
    // no container to turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdblockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view yet. Attaching is done by hand below so that bind receives
    // the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_adblocker, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdblockerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so when a null result breaks out of this block it
    // names the first missing child; reaching the return means all ten were found.
    missingId: {
      id = R.id.ad_btn_click;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null rather than throwing when the id is absent.
      Button adBtnClick = ViewBindings.findChildViewById(rootView, id);
      if (adBtnClick == null) {
        break missingId;
      }

      id = R.id.ad_ib_premium;
      LinearLayout adIbPremium = ViewBindings.findChildViewById(rootView, id);
      if (adIbPremium == null) {
        break missingId;
      }

      id = R.id.ad_is_premium;
      LinearLayout adIsPremium = ViewBindings.findChildViewById(rootView, id);
      if (adIsPremium == null) {
        break missingId;
      }

      id = R.id.customSwitch;
      SwitchCompat customSwitch = ViewBindings.findChildViewById(rootView, id);
      if (customSwitch == null) {
        break missingId;
      }

      id = R.id.fh_ib_share;
      ImageView fhIbShare = ViewBindings.findChildViewById(rootView, id);
      if (fhIbShare == null) {
        break missingId;
      }

      id = R.id.main_map;
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_details;
      TextView statusDetails = ViewBindings.findChildViewById(rootView, id);
      if (statusDetails == null) {
        break missingId;
      }

      id = R.id.status_img;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; bind on any other view type fails
      // here with ClassCastException even after every lookup succeeds.
      return new FragmentAdblockerBinding((RelativeLayout) rootView, adBtnClick, adIbPremium,
          adIsPremium, customSwitch, fhIbShare, mainMap, relHeader, status, statusDetails,
          statusImg);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // status_img gives a message ending in id/status_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
