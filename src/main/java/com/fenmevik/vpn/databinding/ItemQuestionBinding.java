/*
 * Gives typed access to the item_question layout: a checkbox, an image and a label under a
 * RelativeLayout root. Callers inflate through either overload or call bind on an existing view.
 * bind finds the three children by ID and returns the binding, or throws naming the first ID it
 * could not find.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox isQuestionCheck;

  /**
   * Aliases the root view. bind fills it from rootView, so it and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout isQuestionHolder;

  @NonNull
  public final ImageView isQuestionImage;

  @NonNull
  public final TextView isQuestionName;

  private ItemQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox isQuestionCheck, @NonNull RelativeLayout isQuestionHolder,
      @NonNull ImageView isQuestionImage, @NonNull TextView isQuestionName) {
    this.rootView = rootView;
    this.isQuestionCheck = isQuestionCheck;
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
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. Attachment happens below only when attachToParent
    // is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves this block early through break whenever a lookup returns null. At that point
    // id already holds the ID being searched for, which the code after the block reports.
    missingId: {
      id = R.id.is_question_check;
      CheckBox isQuestionCheck = ViewBindings.findChildViewById(rootView, id);
      if (isQuestionCheck == null) {
        break missingId;
      }

      // Unlike some sibling bindings, the root cast comes after the first child lookup. A layout
      // that lacks is_question_check is reported as a missing ID before its root type is ever
      // checked.
      RelativeLayout isQuestionHolder = (RelativeLayout) rootView;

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

      return new ItemQuestionBinding((RelativeLayout) rootView, isQuestionCheck, isQuestionHolder,
          isQuestionImage, isQuestionName);
    }
    // Turns the failing ID into its full resource name, such as a package:id/is_question_name
    // string, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
