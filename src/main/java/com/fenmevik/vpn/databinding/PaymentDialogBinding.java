/*
 * Binds the payment_dialog layout to seven typed, final fields: a Lottie animation, two text
 * views, a ScrollView, a button, a FrameLayout and a plain View. Both inflate overloads end in
 * bind, which is also usable on a root inflated elsewhere. bind resolves the IDs in a fixed order
 * and throws NullPointerException naming the first absent one. A returned instance therefore
 * always has every field set.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class PaymentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView anima;

  @NonNull
  public final TextView description;

  @NonNull
  public final ScrollView dialogLayout;

  @NonNull
  public final Button dynBtnYes;

  @NonNull
  public final FrameLayout dynNativeAdsHolder;

  /**
   * Typed as plain View, so any widget with the extraSpace ID passes the check in bind.
   */
  @NonNull
  public final View extraSpace;

  @NonNull
  public final TextView title;

  /**
   * Argument order must match the call in bind. The two TextView arguments, description and title,
   * could be swapped without a compile error.
   */
  private PaymentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView anima, @NonNull TextView description,
      @NonNull ScrollView dialogLayout, @NonNull Button dynBtnYes,
      @NonNull FrameLayout dynNativeAdsHolder, @NonNull View extraSpace, @NonNull TextView title) {
    this.rootView = rootView;
    this.anima = anima;
    this.description = description;
    this.dialogLayout = dialogLayout;
    this.dynBtnYes = dynBtnYes;
    this.dynNativeAdsHolder = dynNativeAdsHolder;
    this.extraSpace = extraSpace;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent only affects the root's layout params here. The view is not attached,
    // so the return value is the layout root.
    View root = inflater.inflate(R.layout.payment_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it names the first missing view. For
    // example, if dyn_btn_yes is absent, lookups for the FrameLayout, extraSpace and title never
    // run.
    missingId: {
      id = R.id.anima;
      LottieAnimationView anima = ViewBindings.findChildViewById(rootView, id);
      if (anima == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      // The search covers all of rootView's descendants, not only its direct children, so the
      // ScrollView may sit at any depth.
      ScrollView dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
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

      id = R.id.extraSpace;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other root
      // view.
      return new PaymentDialogBinding((RelativeLayout) rootView, anima, description, dialogLayout,
          dynBtnYes, dynNativeAdsHolder, extraSpace, title);
    }
    // Gives the exception a package:type/name string instead of the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
