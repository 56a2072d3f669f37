/*
 * Binds the dialog_update layout, whose ScrollView root contains four text views and two
 * LinearLayout rows. The inflate overloads create the layout and pass the root to bind. bind
 * resolves the six children in order and constructs the binding only when all are present,
 * throwing with the first missing id otherwise. References are final and never change after
 * construction.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView duUpdateDescription;

  @NonNull
  public final LinearLayout duUpdateLater;

  @NonNull
  public final LinearLayout duUpdateNow;

  @NonNull
  public final TextView duUpdateSize;

  @NonNull
  public final TextView duUpdateTitle;

  @NonNull
  public final TextView duUpdateVersion;

  /**
   * Private; bind calls it only after every lookup has returned a view, so no stored field is
   * null.
   */
  private DialogUpdateBinding(@NonNull ScrollView rootView, @NonNull TextView duUpdateDescription,
      @NonNull LinearLayout duUpdateLater, @NonNull LinearLayout duUpdateNow,
      @NonNull TextView duUpdateSize, @NonNull TextView duUpdateTitle,
      @NonNull TextView duUpdateVersion) {
    this.rootView = rootView;
    this.duUpdateDescription = duUpdateDescription;
    this.duUpdateLater = duUpdateLater;
    this.duUpdateNow = duUpdateNow;
    this.duUpdateSize = duUpdateSize;
    this.duUpdateTitle = duUpdateTitle;
    this.duUpdateVersion = duUpdateVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, the parent only lending layout params; addView then attaches the
    // root when requested, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups start with the description text and end with the version text; this order decides
      // which id the error reports when several views are missing.
      id = R.id.du_update_description;
      TextView duUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateDescription == null) {
        break missingId;
      }

      id = R.id.du_update_later;
      LinearLayout duUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateLater == null) {
        break missingId;
      }

      id = R.id.du_update_now;
      LinearLayout duUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateNow == null) {
        break missingId;
      }

      id = R.id.du_update_size;
      TextView duUpdateSize = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateSize == null) {
        break missingId;
      }

      id = R.id.du_update_title;
      TextView duUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateTitle == null) {
        break missingId;
      }

      id = R.id.du_update_version;
      TextView duUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (duUpdateVersion == null) {
        break missingId;
      }

      // The cast requires a ScrollView root and throws ClassCastException otherwise, after all six
      // lookups succeeded.
      return new DialogUpdateBinding((ScrollView) rootView, duUpdateDescription, duUpdateLater,
          duUpdateNow, duUpdateSize, duUpdateTitle, duUpdateVersion);
    }
    // With du_update_now missing, id equals R.id.du_update_now here, and the message ends with
    // that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
