/*
 * Gives typed, non-null access to the views of the `fragment_profile` layout, whose root must be a
 * RelativeLayout. `inflate` builds the layout, optionally attaches it to a parent, and hands the
 * root to `bind`. `bind` resolves each required view by ID, stops at the first one that is absent
 * or null, and constructs the binding only after all lookups succeed. Instances keep only final
 * view references from a single inflated tree.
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

import com.app.xsvpn.utils.charts.ChartProgressBar;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fenmevik.vpn.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The view given to `bind`, cast to RelativeLayout; it is what `getRoot` returns and the tree
   * every field below was found in.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field, its ID and its class all share the name ChartProgressBar; Java tells the type from
   * the variable by context, so the declaration compiles as written.
   */
  @NonNull
  public final ChartProgressBar ChartProgressBar;

  @NonNull
  public final TextView currentStreak;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final RelativeLayout freeAccount;

  @NonNull
  public final RelativeLayout freeProfile;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView longestStreak;

  @NonNull
  public final TextView plan;

  @NonNull
  public final ImageView planAction;

  @NonNull
  public final TextView planActionTxt;

  @NonNull
  public final TextView planData;

  @NonNull
  public final RelativeLayout premiumAccount;

  @NonNull
  public final RelativeLayout premiumProfile;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final RelativeLayout telegramBot;

  @NonNull
  public final View telegramBotDev;

  @NonNull
  public final RelativeLayout userID;

  @NonNull
  public final TextView userIdTxt;

  @NonNull
  public final TextView weekTime;

  /**
   * Private so that instances only come from `bind`, which guarantees every argument is non-null
   * before calling it; argument order must match the field order.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ChartProgressBar ChartProgressBar, @NonNull TextView currentStreak,
      @NonNull DonutProgress donutProgress, @NonNull RelativeLayout freeAccount,
      @NonNull RelativeLayout freeProfile, @NonNull ImageView imgBack, @NonNull TextView lblTitle,
      @NonNull TextView longestStreak, @NonNull TextView plan, @NonNull ImageView planAction,
      @NonNull TextView planActionTxt, @NonNull TextView planData,
      @NonNull RelativeLayout premiumAccount, @NonNull RelativeLayout premiumProfile,
      @NonNull RelativeLayout relHeader, @NonNull RelativeLayout telegramBot,
      @NonNull View telegramBotDev, @NonNull RelativeLayout userID, @NonNull TextView userIdTxt,
      @NonNull TextView weekTime) {
    this.rootView = rootView;
    this.ChartProgressBar = ChartProgressBar;
    this.currentStreak = currentStreak;
    this.donutProgress = donutProgress;
    this.freeAccount = freeAccount;
    this.freeProfile = freeProfile;
    this.imgBack = imgBack;
    this.lblTitle = lblTitle;
    this.longestStreak = longestStreak;
    this.plan = plan;
    this.planAction = planAction;
    this.planActionTxt = planActionTxt;
    this.planData = planData;
    this.premiumAccount = premiumAccount;
    this.premiumProfile = premiumProfile;
    this.relHeader = relHeader;
    this.telegramBot = telegramBot;
    this.telegramBotDev = telegramBotDev;
    this.userID = userID;
    this.userIdTxt = userIdTxt;
    this.weekTime = weekTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here because inflating with attach set to true would return the
    // parent rather than the layout root; attaching is done by hand just below instead.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever `attachToParent` is true, since `addView` is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception below.
    int id;
    // Each lookup writes its ID to `id` before searching, so a `break` leaves the ID of the
    // failing view for the error message after the block.
    missingId: {
      id = R.id.ChartProgressBar;
      // The local variable is declared with the custom chart class, so a view with this ID of
      // another class fails with a ClassCastException here rather than with the missing-view
      // message.
      ChartProgressBar ChartProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ChartProgressBar == null) {
        break missingId;
      }

      id = R.id.currentStreak;
      TextView currentStreak = ViewBindings.findChildViewById(rootView, id);
      if (currentStreak == null) {
        break missingId;
      }

      id = R.id.donut_progress;
      DonutProgress donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.freeAccount;
      RelativeLayout freeAccount = ViewBindings.findChildViewById(rootView, id);
      if (freeAccount == null) {
        break missingId;
      }

      id = R.id.freeProfile;
      RelativeLayout freeProfile = ViewBindings.findChildViewById(rootView, id);
      if (freeProfile == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.longestStreak;
      TextView longestStreak = ViewBindings.findChildViewById(rootView, id);
      if (longestStreak == null) {
        break missingId;
      }

      id = R.id.plan;
      TextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.planAction;
      ImageView planAction = ViewBindings.findChildViewById(rootView, id);
      if (planAction == null) {
        break missingId;
      }

      id = R.id.planActionTxt;
      TextView planActionTxt = ViewBindings.findChildViewById(rootView, id);
      if (planActionTxt == null) {
        break missingId;
      }

      id = R.id.planData;
      TextView planData = ViewBindings.findChildViewById(rootView, id);
      if (planData == null) {
        break missingId;
      }

      id = R.id.premiumAccount;
      RelativeLayout premiumAccount = ViewBindings.findChildViewById(rootView, id);
      if (premiumAccount == null) {
        break missingId;
      }

      id = R.id.premiumProfile;
      RelativeLayout premiumProfile = ViewBindings.findChildViewById(rootView, id);
      if (premiumProfile == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.telegram_bot;
      RelativeLayout telegramBot = ViewBindings.findChildViewById(rootView, id);
      if (telegramBot == null) {
        break missingId;
      }

      id = R.id.telegram_bot_dev;
      View telegramBotDev = ViewBindings.findChildViewById(rootView, id);
      if (telegramBotDev == null) {
        break missingId;
      }

      id = R.id.userID;
      RelativeLayout userID = ViewBindings.findChildViewById(rootView, id);
      if (userID == null) {
        break missingId;
      }

      id = R.id.user_id_txt;
      TextView userIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (userIdTxt == null) {
        break missingId;
      }

      id = R.id.weekTime;
      TextView weekTime = ViewBindings.findChildViewById(rootView, id);
      if (weekTime == null) {
        break missingId;
      }

      // Only reached when every lookup above found a view; the root cast matches the
      // RelativeLayout type that `getRoot` declares.
      return new FragmentProfileBinding((RelativeLayout) rootView, ChartProgressBar, currentStreak,
          donutProgress, freeAccount, freeProfile, imgBack, lblTitle, longestStreak, plan,
          planAction, planActionTxt, planData, premiumAccount, premiumProfile, relHeader,
          telegramBot, telegramBotDev, userID, userIdTxt, weekTime);
    }
    // For example, if `weekTime` alone were missing, every earlier check passes, `id` ends as
    // `R.id.weekTime`, and its full resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
