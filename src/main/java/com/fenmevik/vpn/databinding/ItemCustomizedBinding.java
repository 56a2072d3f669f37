/*
 * Binds the item_customized layout, a RelativeLayout root holding one image and one label, to
 * typed fields. Inflation always goes through bind, which checks both children in a fixed order.
 * If either child is missing, bind reports its resource name and no binding object is produced.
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

import com.fenmevik.vpn.R;

public final class ItemCustomizedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child. It holds the root view itself, so it and getRoot return one object.
   */
  @NonNull
  public final RelativeLayout isQuestionHolder;

  @NonNull
  public final ImageView isQuestionImage;

  @NonNull
  public final TextView isQuestionName;

  private ItemCustomizedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout isQuestionHolder, @NonNull ImageView isQuestionImage,
      @NonNull TextView isQuestionName) {
    this.rootView = rootView;
    this.isQuestionHolder = isQuestionHolder;
    this.isQuestionImage = isQuestionImage;
    this.isQuestionName = isQuestionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching the view, so the attachToParent flag alone
    // decides whether addView runs. With no parent and the flag false, the view is returned
    // detached.
    View root = inflater.inflate(R.layout.item_customized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomizedBinding bind(@NonNull View rootView) {
    RelativeLayout isQuestionHolder = (RelativeLayout) rootView;

    int id;
    // A labelled block gives every missing-ID case one shared exit to the error code below. The
    // only normal way out is the return at its end. If is_question_image is absent, the name
    // lookup never runs.
    missingId: {
      id = R.id.is_question_image;
      ImageView isQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (isQuestionImage == null) {
        break missingId;
      }

      id = R.id.is_question_name;
      TextView isQuestionName = ViewBindings.findChildViewById(rootView, id);
      if (isQuestionName == null) {
        break missingId;
      }

      return new ItemCustomizedBinding((RelativeLayout) rootView, isQuestionHolder, isQuestionImage,
          isQuestionName);
    }
    // getResourceName turns the stored integer ID into a readable package:id/name string, so the
    // exception names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
