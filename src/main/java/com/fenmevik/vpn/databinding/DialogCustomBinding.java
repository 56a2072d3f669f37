/*
 * Gives typed access to the views of the dialog_custom layout, whose root is a ScrollView. The
 * inflate overloads create that layout and pass its root to bind, which looks up five children by
 * id in order and builds the binding only when all of them are found. Otherwise it throws, naming
 * the first missing id. Fields are final and set once.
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

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout dcBtnClick;

  @NonNull
  public final LinearLayout dcCancel;

  @NonNull
  public final TextView dcDescription;

  @NonNull
  public final TextView dcTitle;

  @NonNull
  public final TextView dcTvClick;

  /**
   * Only bind calls this private constructor, after each view has been found, so the stored
   * references are never null.
   */
  private DialogCustomBinding(@NonNull ScrollView rootView, @NonNull LinearLayout dcBtnClick,
      @NonNull LinearLayout dcCancel, @NonNull TextView dcDescription, @NonNull TextView dcTitle,
      @NonNull TextView dcTvClick) {
    this.rootView = rootView;
    this.dcBtnClick = dcBtnClick;
    this.dcCancel = dcCancel;
    this.dcDescription = dcDescription;
    this.dcTitle = dcTitle;
    this.dcTvClick = dcTvClick;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the root detached while still letting the parent shape its layout params; a
    // true attachToParent then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that returns null decides which id the
      // exception reports.
      id = R.id.dc_btn_click;
      LinearLayout dcBtnClick = ViewBindings.findChildViewById(rootView, id);
      if (dcBtnClick == null) {
        break missingId;
      }

      id = R.id.dc_cancel;
      LinearLayout dcCancel = ViewBindings.findChildViewById(rootView, id);
      if (dcCancel == null) {
        break missingId;
      }

      id = R.id.dc_description;
      TextView dcDescription = ViewBindings.findChildViewById(rootView, id);
      if (dcDescription == null) {
        break missingId;
      }

      id = R.id.dc_title;
      TextView dcTitle = ViewBindings.findChildViewById(rootView, id);
      if (dcTitle == null) {
        break missingId;
      }

      id = R.id.dc_tv_click;
      TextView dcTvClick = ViewBindings.findChildViewById(rootView, id);
      if (dcTvClick == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new DialogCustomBinding((ScrollView) rootView, dcBtnClick, dcCancel, dcDescription,
          dcTitle, dcTvClick);
    }
    // For example, with dc_title absent the block exits with id equal to R.id.dc_title, and that
    // id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
