/*
 * Holds typed references to the views of the dialog_connection_time layout, so callers reach them
 * without their own lookups. Either inflate overload builds the layout and hands its root to bind,
 * or a caller passes an already inflated root straight to bind. bind looks up each child by id in
 * a fixed order and calls the private constructor only after every lookup succeeds, so every field
 * of a returned binding is non-null. The first id that finds no view stops the lookups and becomes
 * an exception naming that id. All view fields are final and set once.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class DialogConnectionTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as fullLayout, because bind passes the root, cast
   * to RelativeLayout, for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final Button dctBtnClick;

  @NonNull
  public final View dctBtnView;

  @NonNull
  public final LinearLayout dctCancel;

  @NonNull
  public final TextView dctDescription;

  @NonNull
  public final TextView dctTitle;

  @NonNull
  public final TextView dctTvCancel;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final View extraSpace;

  /**
   * Not found by id but taken from the root itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout fullLayout;

  @NonNull
  public final LinearLayout timer;

  @NonNull
  public final TextView timerTxt;

  /**
   * Private, so bind is the only way to get an instance; it stores the views as passed, without
   * checks, and relies on bind having already rejected nulls.
   */
  private DialogConnectionTimeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull Button dctBtnClick, @NonNull View dctBtnView, @NonNull LinearLayout dctCancel,
      @NonNull TextView dctDescription, @NonNull TextView dctTitle, @NonNull TextView dctTvCancel,
      @NonNull LinearLayout dialogLayout, @NonNull View extraSpace,
      @NonNull RelativeLayout fullLayout, @NonNull LinearLayout timer,
      @NonNull TextView timerTxt) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.dctBtnClick = dctBtnClick;
    this.dctBtnView = dctBtnView;
    this.dctCancel = dctCancel;
    this.dctDescription = dctDescription;
    this.dctTitle = dctTitle;
    this.dctTvCancel = dctTvCancel;
    this.dialogLayout = dialogLayout;
    this.extraSpace = extraSpace;
    this.fullLayout = fullLayout;
    this.timer = timer;
    this.timerTxt = timerTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // the root detached, and addView attaches it below. With attachToParent true the parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_connection_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectionTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.close_btn;
      // findChildViewById searches only below rootView, so a root that is not a ViewGroup makes
      // this first lookup return null and the error names close_btn.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dct_btn_click;
      Button dctBtnClick = ViewBindings.findChildViewById(rootView, id);
      if (dctBtnClick == null) {
        break missingId;
      }

      id = R.id.dct_btn_view;
      View dctBtnView = ViewBindings.findChildViewById(rootView, id);
      if (dctBtnView == null) {
        break missingId;
      }

      id = R.id.dct_cancel;
      LinearLayout dctCancel = ViewBindings.findChildViewById(rootView, id);
      if (dctCancel == null) {
        break missingId;
      }

      id = R.id.dct_description;
      TextView dctDescription = ViewBindings.findChildViewById(rootView, id);
      if (dctDescription == null) {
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

      // findChildViewById never returns the root itself, so the full layout is cast from rootView
      // instead of looked up.
      RelativeLayout fullLayout = (RelativeLayout) rootView;

      id = R.id.timer;
      LinearLayout timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_txt;
      TextView timerTxt = ViewBindings.findChildViewById(rootView, id);
      if (timerTxt == null) {
        break missingId;
      }

      // Reached only when all eleven lookups passed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DialogConnectionTimeBinding((RelativeLayout) rootView, closeBtn, dctBtnClick,
          dctBtnView, dctCancel, dctDescription, dctTitle, dctTvCancel, dialogLayout, extraSpace,
          fullLayout, timer, timerTxt);
    }
    // Here id holds the first lookup that failed: if close_btn is found but dct_btn_click is not,
    // the block exits with id set to R.id.dct_btn_click, and getResourceName turns that into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
