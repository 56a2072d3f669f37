/*
 * Binds the row_language layout, whose RelativeLayout root is exposed both by getRoot and by the
 * llItem field, to four required child views. inflate loads the layout and calls bind, which looks
 * up the card, flag image, location text and signal image in that order. bind throws
 * NullPointerException naming the first one missing. llItem needs no lookup because it is the root
 * itself, so it can never be the missing view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class RowLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView lblLocation;

  @NonNull
  public final ImageView lblSignal;

  /**
   * Refers to the same object as rootView, so changes made through llItem also affect what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout llItem;

  private RowLanguageBinding(@NonNull RelativeLayout rootView, @NonNull CardView card,
      @NonNull ImageView imgFlag, @NonNull TextView lblLocation, @NonNull ImageView lblSignal,
      @NonNull RelativeLayout llItem) {
    this.rootView = rootView;
    this.card = card;
    this.imgFlag = imgFlag;
    this.lblLocation = lblLocation;
    this.lblSignal = lblSignal;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens below, so the layout root is
    // what gets bound.
    View root = inflater.inflate(R.layout.row_language, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break reports the first absent view. For example, a
    // missing imgFlag is reported even if lblSignal is also absent.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.lblLocation;
      TextView lblLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblLocation == null) {
        break missingId;
      }

      id = R.id.lblSignal;
      ImageView lblSignal = ViewBindings.findChildViewById(rootView, id);
      if (lblSignal == null) {
        break missingId;
      }

      // The root is reused here rather than searched for. A root that is not a RelativeLayout
      // throws ClassCastException at this cast, before the constructor runs.
      RelativeLayout llItem = (RelativeLayout) rootView;

      return new RowLanguageBinding((RelativeLayout) rootView, card, imgFlag, lblLocation,
          lblSignal, llItem);
    }
    // Turns the failing ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
