/*
 * Binds the onboarding_customizing screen layout to typed fields: navigation text and back icon,
 * two animation views, a progress bar with its text, a list and a status label. Either inflate
 * overload builds the tree and calls bind. bind resolves all eight children by ID in a fixed order
 * before constructing the binding. A single missing child aborts the bind with an exception naming
 * that ID, so no binding exists with a null field.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class OnboardingCustomizingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionNext;

  /**
   * animationDone and mainMap are both LottieAnimationView. bind casts each by ID, so swapping
   * these IDs in the layout would still bind, because the types match.
   */
  @NonNull
  public final LottieAnimationView animationDone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LottieAnimationView mainMap;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The list is found by ID like the other children. bind neither sets an adapter nor sets a
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textViewProgress;

  private OnboardingCustomizingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionNext, @NonNull LottieAnimationView animationDone,
      @NonNull ImageView ivBack, @NonNull LottieAnimationView mainMap,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull TextView status,
      @NonNull TextView textViewProgress) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.animationDone = animationDone;
    this.ivBack = ivBack;
    this.mainMap = mainMap;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.status = status;
    this.textViewProgress = textViewProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCustomizingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCustomizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually keeps one code path for attached and detached use.
    // With a null parent the flag must be false, or addView throws.
    View root = inflater.inflate(R.layout.onboarding_customizing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCustomizingBinding bind(@NonNull View rootView) {
    int id;
    // IDs are resolved in this order: action_next, animation_done, iv_back, main_map,
    // progress_bar, recycler_view, status, text_view_progress. id is updated before each lookup,
    // so on a break it names exactly the child that failed. For example, a layout missing only
    // progress_bar would pass the first four checks and report progress_bar.
    missingId: {
      id = R.id.action_next;
      TextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.animation_done;
      LottieAnimationView animationDone = ViewBindings.findChildViewById(rootView, id);
      if (animationDone == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.main_map;
      LottieAnimationView mainMap = ViewBindings.findChildViewById(rootView, id);
      if (mainMap == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Each lookup's result is assigned to its declared type without a visible cast. A view with
      // this ID but a different class would fail with a ClassCastException rather than a
      // missing-ID message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.text_view_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      return new OnboardingCustomizingBinding((RelativeLayout) rootView, actionNext, animationDone,
          ivBack, mainMap, progressBar, recyclerView, status, textViewProgress);
    }
    // Builds the message from the failing ID's resource name. The views found before the failure
    // are discarded along with the partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
