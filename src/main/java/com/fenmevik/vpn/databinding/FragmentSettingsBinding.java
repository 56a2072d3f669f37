/*
 * Gives typed access to the views of the fragment_settings layout. inflate builds the view tree
 * from R.layout.fragment_settings, can add it to a parent, and passes the root to bind. bind can
 * also be called directly on a tree inflated elsewhere. bind finds the 22 required views by ID and
 * passes them, with the root cast to RelativeLayout, to the private constructor, or throws on the
 * first one it cannot find. An instance never changes once built: every field is final and points
 * into the one tree it was bound to.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.xsvpn.utils.charts.ChartProgressBar;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fenmevik.vpn.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field has the same simple name as the ChartProgressBar type. Inside this class, a
   * qualified name that starts with ChartProgressBar resolves to this field and not to the class,
   * so static members of that type need the full package name here.
   */
  @NonNull
  public final ChartProgressBar ChartProgressBar;

  @NonNull
  public final RelativeLayout Profile;

  @NonNull
  public final LinearLayout asIbPremium;

  @NonNull
  public final LinearLayout asIsPremium;

  @NonNull
  public final RelativeLayout connectionSettings;

  @NonNull
  public final TextView currentStreak;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final ImageView fhIbShare;

  @NonNull
  public final RelativeLayout language;

  @NonNull
  public final TextView longestStreak;

  @NonNull
  public final ImageView planAction;

  @NonNull
  public final TextView planActionTxt;

  @NonNull
  public final RelativeLayout privacy;

  @NonNull
  public final RelativeLayout rate;

  @NonNull
  public final RelativeLayout redeem;

  @NonNull
  public final RelativeLayout relDns;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final RelativeLayout share;

  @NonNull
  public final RelativeLayout support;

  @NonNull
  public final RelativeLayout telegram;

  @NonNull
  public final RelativeLayout voteSettings;

  @NonNull
  public final TextView weekTime;

  /**
   * Only bind calls this, and it passes views it has already checked for null, so every field is
   * non-null once the object exists.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ChartProgressBar ChartProgressBar, @NonNull RelativeLayout Profile,
      @NonNull LinearLayout asIbPremium, @NonNull LinearLayout asIsPremium,
      @NonNull RelativeLayout connectionSettings, @NonNull TextView currentStreak,
      @NonNull DonutProgress donutProgress, @NonNull ImageView fhIbShare,
      @NonNull RelativeLayout language, @NonNull TextView longestStreak,
      @NonNull ImageView planAction, @NonNull TextView planActionTxt,
      @NonNull RelativeLayout privacy, @NonNull RelativeLayout rate, @NonNull RelativeLayout redeem,
      @NonNull RelativeLayout relDns, @NonNull RelativeLayout relHeader,
      @NonNull RelativeLayout share, @NonNull RelativeLayout support,
      @NonNull RelativeLayout telegram, @NonNull RelativeLayout voteSettings,
      @NonNull TextView weekTime) {
    this.rootView = rootView;
    this.ChartProgressBar = ChartProgressBar;
    this.Profile = Profile;
    this.asIbPremium = asIbPremium;
    this.asIsPremium = asIsPremium;
    this.connectionSettings = connectionSettings;
    this.currentStreak = currentStreak;
    this.donutProgress = donutProgress;
    this.fhIbShare = fhIbShare;
    this.language = language;
    this.longestStreak = longestStreak;
    this.planAction = planAction;
    this.planActionTxt = planActionTxt;
    this.privacy = privacy;
    this.rate = rate;
    this.redeem = redeem;
    this.relDns = relDns;
    this.relHeader = relHeader;
    this.share = share;
    this.support = support;
    this.telegram = telegram;
    this.voteSettings = voteSettings;
    this.weekTime = weekTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no LayoutParams. A caller that adds
    // this root to a container later must supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent. A non-null parent only supplies LayoutParams for that root, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // A true attachToParent needs a non-null parent. The one-argument overload always passes
    // false, so this branch never runs from there.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // id is written before each lookup. When a lookup returns null and break leaves the block, id
    // still holds the ID that failed. The return at the end of the block is reached only when all
    // 22 lookups succeed.
    missingId: {
      id = R.id.ChartProgressBar;
      // Lookups follow the order of the ID names, with uppercase first. If privacy and rate are
      // both missing, the message names privacy, because its lookup runs first.
      ChartProgressBar ChartProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ChartProgressBar == null) {
        break missingId;
      }

      id = R.id.Profile;
      RelativeLayout Profile = ViewBindings.findChildViewById(rootView, id);
      if (Profile == null) {
        break missingId;
      }

      id = R.id.as_ib_premium;
      LinearLayout asIbPremium = ViewBindings.findChildViewById(rootView, id);
      if (asIbPremium == null) {
        break missingId;
      }

      id = R.id.as_is_premium;
      LinearLayout asIsPremium = ViewBindings.findChildViewById(rootView, id);
      if (asIsPremium == null) {
        break missingId;
      }

      id = R.id.connectionSettings;
      RelativeLayout connectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (connectionSettings == null) {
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

      id = R.id.fh_ib_share;
      ImageView fhIbShare = ViewBindings.findChildViewById(rootView, id);
      if (fhIbShare == null) {
        break missingId;
      }

      id = R.id.language;
      RelativeLayout language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.longestStreak;
      TextView longestStreak = ViewBindings.findChildViewById(rootView, id);
      if (longestStreak == null) {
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

      id = R.id.privacy;
      RelativeLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rate;
      RelativeLayout rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.redeem;
      RelativeLayout redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      id = R.id.relDns;
      RelativeLayout relDns = ViewBindings.findChildViewById(rootView, id);
      if (relDns == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.share;
      RelativeLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.support;
      RelativeLayout support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.telegram;
      RelativeLayout telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.vote_settings;
      RelativeLayout voteSettings = ViewBindings.findChildViewById(rootView, id);
      if (voteSettings == null) {
        break missingId;
      }

      id = R.id.weekTime;
      TextView weekTime = ViewBindings.findChildViewById(rootView, id);
      if (weekTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. If bind is given a view of another
      // type, it throws ClassCastException here, after all the lookups have passed.
      return new FragmentSettingsBinding((RelativeLayout) rootView, ChartProgressBar, Profile,
          asIbPremium, asIsPremium, connectionSettings, currentStreak, donutProgress, fhIbShare,
          language, longestStreak, planAction, planActionTxt, privacy, rate, redeem, relDns,
          relHeader, share, support, telegram, voteSettings, weekTime);
    }
    // getResourceName turns the numeric ID into its resource name, for example one ending in
    // id/rate, so the message shows a name rather than a number. Callers that want to handle a
    // missing view must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
