/*
 * Binds the views of the dialog_language layout, whose root is a CoordinatorLayout holding a body
 * layout, a RecyclerView and a status text. Inflating passes the new root to bind. bind finds the
 * three children in order and builds the binding only if all are present; otherwise it throws,
 * naming the first missing id.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class DialogLanguageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout relBody;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView txtStatus;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private DialogLanguageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout relBody, @NonNull RecyclerView rvList, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.relBody = relBody;
    this.rvList = rvList;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.relBody;
      RelativeLayout relBody = ViewBindings.findChildViewById(rootView, id);
      if (relBody == null) {
        break missingId;
      }

      // If relBody is present but rvList is not, the block exits here with id still set to
      // R.id.rvList, which the exception then names.
      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root is not a CoordinatorLayout.
      return new DialogLanguageBinding((CoordinatorLayout) rootView, relBody, rvList, txtStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
