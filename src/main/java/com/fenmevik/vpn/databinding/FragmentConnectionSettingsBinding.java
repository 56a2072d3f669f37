/*
 * Binds the fragment_connection_settings layout to seventeen typed child views: eight
 * RelativeLayouts, four SwitchCompats, four ImageViews and one TextView. Both inflate overloads
 * end in bind, which looks the children up one at a time in a fixed order. bind then hands them,
 * with the RelativeLayout root, to the private constructor, so a binding is never built with a
 * child missing. Views are only looked up here; no listener or state is set on them.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class FragmentConnectionSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind casts the root view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Haptic and StableConnection keep the capital letter of their ids as field names, unlike the
   * other fields.
   */
  @NonNull
  public final RelativeLayout Haptic;

  @NonNull
  public final RelativeLayout StableConnection;

  /**
   * connectAlways, connectOff and connectWifi each have a matching ImageView field with a Check
   * suffix, bound from the same id with _check appended.
   */
  @NonNull
  public final RelativeLayout connectAlways;

  @NonNull
  public final ImageView connectAlwaysCheck;

  @NonNull
  public final RelativeLayout connectOff;

  @NonNull
  public final ImageView connectOffCheck;

  @NonNull
  public final RelativeLayout connectWifi;

  @NonNull
  public final ImageView connectWifiCheck;

  /**
   * Several names come in pairs of different types. killSwitch, notification and Haptic are
   * RelativeLayouts, while fsKillSwitch, notificationSwitch and hapticSwitch are SwitchCompats, so
   * a switch method called on the layout field of a pair will not compile.
   */
  @NonNull
  public final SwitchCompat fsKillSwitch;

  @NonNull
  public final SwitchCompat fsStable;

  @NonNull
  public final SwitchCompat hapticSwitch;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout killSwitch;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RelativeLayout notification;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final RelativeLayout relHeader;

  /**
   * Private, so every instance comes from bind with all seventeen arguments already checked
   * non-null.
   */
  private FragmentConnectionSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout Haptic, @NonNull RelativeLayout StableConnection,
      @NonNull RelativeLayout connectAlways, @NonNull ImageView connectAlwaysCheck,
      @NonNull RelativeLayout connectOff, @NonNull ImageView connectOffCheck,
      @NonNull RelativeLayout connectWifi, @NonNull ImageView connectWifiCheck,
      @NonNull SwitchCompat fsKillSwitch, @NonNull SwitchCompat fsStable,
      @NonNull SwitchCompat hapticSwitch, @NonNull ImageView imgBack,
      @NonNull RelativeLayout killSwitch, @NonNull TextView lblTitle,
      @NonNull RelativeLayout notification, @NonNull SwitchCompat notificationSwitch,
      @NonNull RelativeLayout relHeader) {
    this.rootView = rootView;
    this.Haptic = Haptic;
    this.StableConnection = StableConnection;
    this.connectAlways = connectAlways;
    this.connectAlwaysCheck = connectAlwaysCheck;
    this.connectOff = connectOff;
    this.connectOffCheck = connectOffCheck;
    this.connectWifi = connectWifi;
    this.connectWifiCheck = connectWifiCheck;
    this.fsKillSwitch = fsKillSwitch;
    this.fsStable = fsStable;
    this.hapticSwitch = hapticSwitch;
    this.imgBack = imgBack;
    this.killSwitch = killSwitch;
    this.lblTitle = lblTitle;
    this.notification = notification;
    this.notificationSwitch = notificationSwitch;
    this.relHeader = relHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot itself, and the root's layout_ attributes
    // get no container to produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout root that bind
    // needs, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_connection_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order Haptic through relHeader. If several ids are absent, only the first
    // in this order is reported, because the block is left at the first null.
    missingId: {
      id = R.id.Haptic;
      // Resolves the id among rootView's descendants and returns null when no such view exists.
      // The result is cast by inference to RelativeLayout, so a view of another class under this
      // id throws ClassCastException.
      RelativeLayout Haptic = ViewBindings.findChildViewById(rootView, id);
      if (Haptic == null) {
        break missingId;
      }

      id = R.id.StableConnection;
      RelativeLayout StableConnection = ViewBindings.findChildViewById(rootView, id);
      if (StableConnection == null) {
        break missingId;
      }

      id = R.id.connect_always;
      RelativeLayout connectAlways = ViewBindings.findChildViewById(rootView, id);
      if (connectAlways == null) {
        break missingId;
      }

      id = R.id.connect_always_check;
      ImageView connectAlwaysCheck = ViewBindings.findChildViewById(rootView, id);
      if (connectAlwaysCheck == null) {
        break missingId;
      }

      id = R.id.connect_off;
      RelativeLayout connectOff = ViewBindings.findChildViewById(rootView, id);
      if (connectOff == null) {
        break missingId;
      }

      id = R.id.connect_off_check;
      ImageView connectOffCheck = ViewBindings.findChildViewById(rootView, id);
      if (connectOffCheck == null) {
        break missingId;
      }

      id = R.id.connect_wifi;
      RelativeLayout connectWifi = ViewBindings.findChildViewById(rootView, id);
      if (connectWifi == null) {
        break missingId;
      }

      id = R.id.connect_wifi_check;
      ImageView connectWifiCheck = ViewBindings.findChildViewById(rootView, id);
      if (connectWifiCheck == null) {
        break missingId;
      }

      id = R.id.fs_kill_switch;
      SwitchCompat fsKillSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fsKillSwitch == null) {
        break missingId;
      }

      id = R.id.fs_stable;
      SwitchCompat fsStable = ViewBindings.findChildViewById(rootView, id);
      if (fsStable == null) {
        break missingId;
      }

      id = R.id.haptic_switch;
      SwitchCompat hapticSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hapticSwitch == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.killSwitch;
      RelativeLayout killSwitch = ViewBindings.findChildViewById(rootView, id);
      if (killSwitch == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.notification;
      RelativeLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout; otherwise this cast fails even though every
      // child was found.
      return new FragmentConnectionSettingsBinding((RelativeLayout) rootView, Haptic,
          StableConnection, connectAlways, connectAlwaysCheck, connectOff, connectOffCheck,
          connectWifi, connectWifiCheck, fsKillSwitch, fsStable, hapticSwitch, imgBack, killSwitch,
          lblTitle, notification, notificationSwitch, relHeader);
    }
    // id still holds the failing lookup, so a missing notification_switch, for example, is
    // reported with its full resource name ending in id/notification_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
