/*
 * Binds the dialog_rating layout, a RelativeLayout root holding a button, a cancel row, title and
 * cancel texts, a rating bar and two plain views. Either inflate overload inflates the layout and
 * passes its root to bind, which searches the root's descendants for seven ids in a fixed order. A
 * binding is created only when every id resolves. The first failing id stops the search and is
 * named in a NullPointerException. All view fields are final.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dctBtnClick;

  @NonNull
  public final LinearLayout dctCancel;

  @NonNull
  public final TextView dctTitle;

  @NonNull
  public final TextView dctTvCancel;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final View extraSpace;

  @NonNull
  public final RatingBar rateBar;

  /**
   * Private and called only from bind, so each field holds a view that bind has already found.
   */
  private DialogRatingBinding(@NonNull RelativeLayout rootView, @NonNull Button dctBtnClick,
      @NonNull LinearLayout dctCancel, @NonNull TextView dctTitle, @NonNull TextView dctTvCancel,
      @NonNull LinearLayout dialogLayout, @NonNull View extraSpace, @NonNull RatingBar rateBar) {
    this.rootView = rootView;
    this.dctBtnClick = dctBtnClick;
    this.dctCancel = dctCancel;
    this.dctTitle = dctTitle;
    this.dctTvCancel = dctTvCancel;
    this.dialogLayout = dialogLayout;
    this.extraSpace = extraSpace;
    this.rateBar = rateBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation; attachToParent true then
    // calls addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Each step sets id before searching, so on a break id names exactly the view just looked
      // for.
      id = R.id.dct_btn_click;
      Button dctBtnClick = ViewBindings.findChildViewById(rootView, id);
      if (dctBtnClick == null) {
        break missingId;
      }

      id = R.id.dct_cancel;
      LinearLayout dctCancel = ViewBindings.findChildViewById(rootView, id);
      if (dctCancel == null) {
        break missingId;
      }

      id = R.id.dct_title;
      TextView dctTitle = ViewBindings.findChildViewById(rootView, id);
      if (dctTitle == null) {
        break missingId;
      }

      id = R.id.dct_tv_cancel;
      TextView dctTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (dctTvCancel == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.extraSpace;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      // rateBar is checked last, so if it alone is missing, all six earlier views were found and
      // the error names rateBar.
      id = R.id.rateBar;
      RatingBar rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      // Reached only after all seven lookups pass; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DialogRatingBinding((RelativeLayout) rootView, dctBtnClick, dctCancel, dctTitle,
          dctTvCancel, dialogLayout, extraSpace, rateBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
