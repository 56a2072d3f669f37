/*
 * Binds the dialog_yes_or_no layout: a RelativeLayout root with a Lottie animation, an image view,
 * two buttons, a description text, a FrameLayout, a LinearLayout and a plain view. Either inflate
 * overload inflates the layout and hands its root to bind, which finds eight children in a fixed
 * order. Only when all are found does it call the private constructor, so every public field is
 * non-null. The first missing id ends the search and is reported in a NullPointerException.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fenmevik.vpn.R;

public final class DialogYesOrNoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final Button dynBtnNo;

  @NonNull
  public final Button dynBtnYes;

  /**
   * The binding only locates this FrameLayout and adds nothing to it; any content comes from
   * callers.
   */
  @NonNull
  public final FrameLayout dynNativeAdsHolder;

  @NonNull
  public final TextView dynTvDescription;

  @NonNull
  public final View extraSpace;

  /**
   * Private, with bind as the only caller, so each argument is a view that lookup already found.
   */
  private DialogYesOrNoBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView closeBtn,
      @NonNull LinearLayout dialogLayout, @NonNull Button dynBtnNo, @NonNull Button dynBtnYes,
      @NonNull FrameLayout dynNativeAdsHolder, @NonNull TextView dynTvDescription,
      @NonNull View extraSpace) {
    this.rootView = rootView;
    this.animation = animation;
    this.closeBtn = closeBtn;
    this.dialogLayout = dialogLayout;
    this.dynBtnNo = dynBtnNo;
    this.dynBtnYes = dynBtnYes;
    this.dynNativeAdsHolder = dynNativeAdsHolder;
    this.dynTvDescription = dynTvDescription;
    this.extraSpace = extraSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing supplies layout params for the root and it is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachToParent true then adds the root
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_yes_or_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYesOrNoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // animation is looked up first, so a root that is not a ViewGroup fails here, because
      // findChildViewById searches only descendants.
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.dyn_btn_no;
      Button dynBtnNo = ViewBindings.findChildViewById(rootView, id);
      if (dynBtnNo == null) {
        break missingId;
      }

      id = R.id.dyn_btn_yes;
      Button dynBtnYes = ViewBindings.findChildViewById(rootView, id);
      if (dynBtnYes == null) {
        break missingId;
      }

      id = R.id.dyn_native_ads_holder;
      FrameLayout dynNativeAdsHolder = ViewBindings.findChildViewById(rootView, id);
      if (dynNativeAdsHolder == null) {
        break missingId;
      }

      id = R.id.dyn_tv_description;
      TextView dynTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (dynTvDescription == null) {
        break missingId;
      }

      id = R.id.extraSpace;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      // Reached only after all eight lookups pass; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DialogYesOrNoBinding((RelativeLayout) rootView, animation, closeBtn, dialogLayout,
          dynBtnNo, dynBtnYes, dynNativeAdsHolder, dynTvDescription, extraSpace);
    }
    // For example, if dyn_btn_yes is missing but the four views before it exist, id is
    // R.id.dyn_btn_yes here and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
