/*
 * Gives typed access to the views of the fragment_speed_test layout. inflate builds the tree from
 * R.layout.fragment_speed_test, can add it to a parent, and hands the root to bind. bind looks up
 * 17 required views by ID, among them a PointerSpeedometer, a LottieAnimationView and a Button. It
 * passes them with the root cast to RelativeLayout to the private constructor, or throws naming
 * the first ID it could not find. All fields are final and set once from that single tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.fenmevik.vpn.R;

public final class FragmentSpeedTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fhIbShare;

  @NonNull
  public final TextView ipLoc;

  @NonNull
  public final LottieAnimationView mainMap;

  @NonNull
  public final ImageView premiumArrow;

  @NonNull
  public final TextView premiumTxt;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final TextView serverLoc;

  @NonNull
  public final TextView speedLatancy;

  @NonNull
  public final TextView speedPing;

  @NonNull
  public final TextView speedTxt;

  @NonNull
  public final TextView speedTxtUnit;

  @NonNull
  public final PointerSpeedometer speedView;

  @NonNull
  public final LinearLayout stIbPremium;

  @NonNull
  public final LinearLayout stIsPremium;

  @NonNull
  public final Button startBtnClick;

  @NonNull
  public final TextView uploadTxt;

  @NonNull
  public final TextView uploadTxtUnit;

  /**
   * bind is the only caller, and each argument has passed its null check before this runs.
   */
  private FragmentSpeedTestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fhIbShare,
      @NonNull TextView ipLoc, @NonNull LottieAnimationView mainMap,
      @NonNull ImageView premiumArrow, @NonNull TextView premiumTxt,
      @NonNull RelativeLayout relHeader, @NonNull TextView serverLoc,
      @NonNull TextView speedLatancy, @NonNull TextView speedPing, @NonNull TextView speedTxt,
      @NonNull TextView speedTxtUnit, @NonNull PointerSpeedometer speedView,
      @NonNull LinearLayout stIbPremium, @NonNull LinearLayout stIsPremium,
      @NonNull Button startBtnClick, @NonNull TextView uploadTxt,
      @NonNull TextView uploadTxtUnit) {
    this.rootView = rootView;
    this.fhIbShare = fhIbShare;
    this.ipLoc = ipLoc;
    this.mainMap = mainMap;
    this.premiumArrow = premiumArrow;
    this.premiumTxt = premiumTxt;
    this.relHeader = relHeader;
    this.serverLoc = serverLoc;
    this.speedLatancy = speedLatancy;
    this.speedPing = speedPing;
    this.speedTxt = speedTxt;
    this.speedTxtUnit = speedTxtUnit;
    this.speedView = speedView;
    this.stIbPremium = stIbPremium;
    this.stIsPremium = stIsPremium;
    this.startBtnClick = startBtnClick;
    this.uploadTxt = uploadTxt;
    this.uploadTxtUnit = uploadTxtUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams. The caller must
    // provide them when adding the root anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's root rather than parent.
    // parent, if given, is used only to build that root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_speed_test, parent, false);
    // Passing true requires a non-null parent. The root is added before bind checks its children,
    // so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedTestBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each step stores the ID before looking it up. A null result breaks out of the block with id
    // still naming the failed view, and the code after the block reports it.
    missingId: {
      id = R.id.fh_ib_share;
      ImageView fhIbShare = ViewBindings.findChildViewById(rootView, id);
      if (fhIbShare == null) {
        break missingId;
      }

      id = R.id.ipLoc;
      TextView ipLoc = ViewBindings.findChildViewById(rootView, id);
      if (ipLoc == null) {
        break missingId;
      }

      id = R.id.main_map;
      // findChildViewById is generic, so the assignment to a LottieAnimationView local casts the
      // result. If the view at main_map has some other type, a ClassCastException is thrown
      // instead of the missing-ID message.
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.premium_arrow;
      ImageView premiumArrow = ViewBindings.findChildViewById(rootView, id);
      if (premiumArrow == null) {
        break missingId;
      }

      id = R.id.premium_txt;
      TextView premiumTxt = ViewBindings.findChildViewById(rootView, id);
      if (premiumTxt == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.serverLoc;
      TextView serverLoc = ViewBindings.findChildViewById(rootView, id);
      if (serverLoc == null) {
        break missingId;
      }

      id = R.id.speedLatancy;
      TextView speedLatancy = ViewBindings.findChildViewById(rootView, id);
      if (speedLatancy == null) {
        break missingId;
      }

      id = R.id.speedPing;
      TextView speedPing = ViewBindings.findChildViewById(rootView, id);
      if (speedPing == null) {
        break missingId;
      }

      id = R.id.speedTxt;
      TextView speedTxt = ViewBindings.findChildViewById(rootView, id);
      if (speedTxt == null) {
        break missingId;
      }

      id = R.id.speedTxtUnit;
      TextView speedTxtUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedTxtUnit == null) {
        break missingId;
      }

      id = R.id.speedView;
      PointerSpeedometer speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = R.id.st_ib_premium;
      LinearLayout stIbPremium = ViewBindings.findChildViewById(rootView, id);
      if (stIbPremium == null) {
        break missingId;
      }

      id = R.id.st_is_premium;
      LinearLayout stIsPremium = ViewBindings.findChildViewById(rootView, id);
      if (stIsPremium == null) {
        break missingId;
      }

      id = R.id.start_btn_click;
      Button startBtnClick = ViewBindings.findChildViewById(rootView, id);
      if (startBtnClick == null) {
        break missingId;
      }

      id = R.id.uploadTxt;
      TextView uploadTxt = ViewBindings.findChildViewById(rootView, id);
      if (uploadTxt == null) {
        break missingId;
      }

      id = R.id.uploadTxtUnit;
      TextView uploadTxtUnit = ViewBindings.findChildViewById(rootView, id);
      if (uploadTxtUnit == null) {
        break missingId;
      }

      // This is reached only after all 17 lookups succeed. The cast needs the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new FragmentSpeedTestBinding((RelativeLayout) rootView, fhIbShare, ipLoc, mainMap,
          premiumArrow, premiumTxt, relHeader, serverLoc, speedLatancy, speedPing, speedTxt,
          speedTxtUnit, speedView, stIbPremium, stIsPremium, startBtnClick, uploadTxt,
          uploadTxtUnit);
    }
    // The numeric ID is turned into its resource name so the message is readable, for example one
    // ending in id/speedView. The failure is signalled as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
