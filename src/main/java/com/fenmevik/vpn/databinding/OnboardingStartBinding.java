/*
 * Binds the onboarding_start layout, giving typed, final access to eight required descendants,
 * among them a CardView, a Lottie animation view, two images and three text views. The inflate
 * overloads load the layout and delegate to bind. bind looks up each ID in a fixed order and
 * either builds the instance or throws, naming the first ID it could not find. Once built, the
 * object only holds references and does nothing more with the views.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class OnboardingStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionNext;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final CardView language;

  @NonNull
  public final TextView languageTxt;

  @NonNull
  public final LottieAnimationView mainMap;

  @NonNull
  public final ImageView planAction;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Private, and fed only by bind after every lookup succeeded, which is what lets each field be
   * marked non-null.
   */
  private OnboardingStartBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionNext,
      @NonNull ImageView imgLogo, @NonNull CardView language, @NonNull TextView languageTxt,
      @NonNull LottieAnimationView mainMap, @NonNull ImageView planAction,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.imgLogo = imgLogo;
    this.language = language;
    this.languageTxt = languageTxt;
    this.mainMap = mainMap;
    this.planAction = planAction;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root element are not applied until
    // some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. Attaching, when
    // requested, happens on the next lines instead.
    View root = inflater.inflate(R.layout.onboarding_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingStartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any step jumps past the return to the error code below, with id left at the
    // failing lookup. For example, a missing language card stops the search before language_txt is
    // even tried.
    missingId: {
      id = R.id.action_next;
      TextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.language;
      // The lookup result is assigned as CardView, so a view of another class with the language ID
      // throws ClassCastException here.
      CardView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_txt;
      TextView languageTxt = ViewBindings.findChildViewById(rootView, id);
      if (languageTxt == null) {
        break missingId;
      }

      id = R.id.main_map;
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.planAction;
      ImageView planAction = ViewBindings.findChildViewById(rootView, id);
      if (planAction == null) {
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

      // The root cast requires the view passed to bind to be a RelativeLayout, otherwise it throws
      // ClassCastException.
      return new OnboardingStartBinding((RelativeLayout) rootView, actionNext, imgLogo, language,
          languageTxt, mainMap, planAction, title1, title2);
    }
    // Converts the last stored ID to its package:type/name string, so the thrown message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
