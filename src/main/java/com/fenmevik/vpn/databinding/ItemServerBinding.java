/*
 * Binds the item_server layout, the largest of these item rows, to typed fields: three images,
 * three text views, a divider view and the root LinearLayout. Inflation builds the tree and always
 * ends in bind. bind walks the six child IDs in a fixed order and stops at the first one not
 * found. It throws with that ID's resource name; only when all are present does it build the
 * binding.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImg;

  /**
   * The root LinearLayout again under a second name. bind assigns it from rootView after the first
   * lookup succeeds.
   */
  @NonNull
  public final LinearLayout isServerHolder;

  @NonNull
  public final ImageView isServerImage;

  @NonNull
  public final TextView isServerIp;

  @NonNull
  public final TextView isServerName;

  @NonNull
  public final TextView isServerPing;

  @NonNull
  public final ImageView isServerSignal;

  /**
   * Typed as a plain View because only its presence and View methods are needed. bind places no
   * constraint on its concrete class.
   */
  @NonNull
  public final View theLine;

  private ItemServerBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionImg,
      @NonNull LinearLayout isServerHolder, @NonNull ImageView isServerImage,
      @NonNull TextView isServerIp, @NonNull TextView isServerName, @NonNull TextView isServerPing,
      @NonNull ImageView isServerSignal, @NonNull View theLine) {
    this.rootView = rootView;
    this.actionImg = actionImg;
    this.isServerHolder = isServerHolder;
    this.isServerImage = isServerImage;
    this.isServerIp = isServerIp;
    this.isServerName = isServerName;
    this.isServerPing = isServerPing;
    this.isServerSignal = isServerSignal;
    this.theLine = theLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fixing the third argument to false keeps the inflater from attaching the view, so the single
    // manual addView below controls attachment. A null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in this order: action_img, is_server_image, is_server_ip, is_server_name,
    // is_server_ping, is_server_signal, theLine. For example, if is_server_ip and theLine are both
    // absent, the loop breaks at is_server_ip and theLine is never searched, so the message names
    // only is_server_ip.
    missingId: {
      id = R.id.action_img;
      ImageView actionImg = ViewBindings.findChildViewById(rootView, id);
      if (actionImg == null) {
        break missingId;
      }

      // The cast sits after the first lookup. A missing action_img is therefore reported before
      // any check that the root is a LinearLayout.
      LinearLayout isServerHolder = (LinearLayout) rootView;

      id = R.id.is_server_image;
      ImageView isServerImage = ViewBindings.findChildViewById(rootView, id);
      if (isServerImage == null) {
        break missingId;
      }

      id = R.id.is_server_ip;
      TextView isServerIp = ViewBindings.findChildViewById(rootView, id);
      if (isServerIp == null) {
        break missingId;
      }

      id = R.id.is_server_name;
      TextView isServerName = ViewBindings.findChildViewById(rootView, id);
      if (isServerName == null) {
        break missingId;
      }

      id = R.id.is_server_ping;
      TextView isServerPing = ViewBindings.findChildViewById(rootView, id);
      if (isServerPing == null) {
        break missingId;
      }

      id = R.id.is_server_signal;
      ImageView isServerSignal = ViewBindings.findChildViewById(rootView, id);
      if (isServerSignal == null) {
        break missingId;
      }

      id = R.id.theLine;
      View theLine = ViewBindings.findChildViewById(rootView, id);
      if (theLine == null) {
        break missingId;
      }

      return new ItemServerBinding((LinearLayout) rootView, actionImg, isServerHolder,
          isServerImage, isServerIp, isServerName, isServerPing, isServerSignal, theLine);
    }
    // Only the ID left in id at the break is named, so fixing one missing view may expose the next
    // on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
