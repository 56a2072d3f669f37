/*
 * Binds the dialog_process layout: a RelativeLayout root with a Lottie animation view and a status
 * text. The inflate overloads create the layout and hand its root to bind. bind finds both
 * children and either returns a binding that holds all three views or throws, naming the missing
 * id.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public final class DialogProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView dialogLottie;

  @NonNull
  public final TextView dialogStatus;

  private DialogProcessBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView dialogLottie, @NonNull TextView dialogStatus) {
    this.rootView = rootView;
    this.dialogLottie = dialogLottie;
    this.dialogStatus = dialogStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used only for layout params; addView below
    // attaches it when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // dialog_lottie is checked first, so when both children are missing the error names it
      // rather than dialog_status.
      id = R.id.dialog_lottie;
      LottieAnimationView dialogLottie = ViewBindings.findChildViewById(rootView, id);
      if (dialogLottie == null) {
        break missingId;
      }

      id = R.id.dialog_status;
      TextView dialogStatus = ViewBindings.findChildViewById(rootView, id);
      if (dialogStatus == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DialogProcessBinding((RelativeLayout) rootView, dialogLottie, dialogStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
