/*
 * Binds the onboarding_second layout to nine typed, final view fields: three Lottie animation
 * views, an image, three text views, a tappable text and a plain view. Inflation always goes
 * through bind, which checks the required IDs one at a time, in declaration order. bind throws on
 * the first ID it cannot find, so a returned instance never holds a null field. Callers reach the
 * whole tree through getRoot and the individual children through the fields.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class OnboardingSecondBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionNext;

  @NonNull
  public final LottieAnimationView fhIvConnectionAnim;

  @NonNull
  public final LottieAnimationView fhIvConnectionAnim2;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LottieAnimationView mainMap;

  /**
   * Declared as plain View, so any view class carrying the support_back ID satisfies bind, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View supportBack;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * Argument order must match the call in bind. Several arguments share a type, so swapping two
   * Lottie or TextView arguments would still compile but bind the wrong views.
   */
  private OnboardingSecondBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionNext,
      @NonNull LottieAnimationView fhIvConnectionAnim,
      @NonNull LottieAnimationView fhIvConnectionAnim2, @NonNull ImageView imgLogo,
      @NonNull LottieAnimationView mainMap, @NonNull View supportBack, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.fhIvConnectionAnim = fhIvConnectionAnim;
    this.fhIvConnectionAnim2 = fhIvConnectionAnim2;
    this.imgLogo = imgLogo;
    this.mainMap = mainMap;
    this.supportBack = supportBack;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params, and the call
    // returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.onboarding_second, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSecondBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the steps below decides which ID is reported. For example, if both main_map and
    // title_1 are missing, the break after main_map fires first and the message names main_map.
    missingId: {
      id = R.id.action_next;
      TextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.fh_iv_connection_anim;
      // The generic lookup result is assigned directly to LottieAnimationView, so a different view
      // class under this ID throws ClassCastException rather than breaking out.
      LottieAnimationView fhIvConnectionAnim = ViewBindings.findChildViewById(rootView, id);
      if (fhIvConnectionAnim == null) {
        break missingId;
      }

      id = R.id.fh_iv_connection_anim2;
      LottieAnimationView fhIvConnectionAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (fhIvConnectionAnim2 == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.main_map;
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.support_back;
      View supportBack = ViewBindings.findChildViewById(rootView, id);
      if (supportBack == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // Only reached once every lookup above returned non-null. The root cast fails with
      // ClassCastException for a root that is not a RelativeLayout.
      return new OnboardingSecondBinding((RelativeLayout) rootView, actionNext, fhIvConnectionAnim,
          fhIvConnectionAnim2, imgLogo, mainMap, supportBack, title1, title2, title3);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
