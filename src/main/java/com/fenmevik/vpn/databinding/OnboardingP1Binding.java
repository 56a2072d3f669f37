/*
 * Binds the onboarding_p1 layout, two text actions and a back image under a RelativeLayout root,
 * to typed fields. Inflation always ends in bind, which checks the three child IDs in order and
 * returns the binding, or throws naming the first ID not found.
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

import com.fenmevik.vpn.R;

public final class OnboardingP1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionNext;

  /**
   * The field name follows the layout ID action_permision exactly, and the lookup below depends on
   * that spelling.
   */
  @NonNull
  public final TextView actionPermision;

  @NonNull
  public final ImageView ivBack;

  private OnboardingP1Binding(@NonNull RelativeLayout rootView, @NonNull TextView actionNext,
      @NonNull TextView actionPermision, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.actionPermision = actionPermision;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingP1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingP1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attachment happens only through the addView below,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.onboarding_p1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingP1Binding bind(@NonNull View rootView) {
    int id;
    // Children are resolved as action_next, action_permision, then iv_back. If action_permision is
    // absent, control breaks with id holding it, and iv_back is never searched.
    missingId: {
      id = R.id.action_next;
      TextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.action_permision;
      TextView actionPermision = ViewBindings.findChildViewById(rootView, id);
      if (actionPermision == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces as
      // a ClassCastException, not as a missing-ID message.
      return new OnboardingP1Binding((RelativeLayout) rootView, actionNext, actionPermision, ivBack);
    }
    // Looks up the readable name of the ID that failed so the thrown message points at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
