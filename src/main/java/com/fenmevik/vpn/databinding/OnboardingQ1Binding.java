/*
 * Binds the onboarding_q1 layout and exposes its nine required child views as typed final fields,
 * so callers need no lookups by ID. Either inflate overload loads the layout and passes the root
 * to bind. bind finds each child, stops at the first one that is absent, and hands them all to the
 * private constructor. bind can also be called directly on a root inflated elsewhere, and the
 * fields never change after that.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class OnboardingQ1Binding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionNext;

  @NonNull
  public final ImageView intro1;

  @NonNull
  public final ImageView intro2;

  @NonNull
  public final ImageView intro3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout relBottom;

  @NonNull
  public final LinearLayout relHeader;

  @NonNull
  public final LinearLayout slidePositionIndicator;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument
   * exists under the root.
   */
  private OnboardingQ1Binding(@NonNull RelativeLayout rootView, @NonNull TextView actionNext,
      @NonNull ImageView intro1, @NonNull ImageView intro2, @NonNull ImageView intro3,
      @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout relBottom, @NonNull LinearLayout relHeader,
      @NonNull LinearLayout slidePositionIndicator) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.intro1 = intro1;
    this.intro2 = intro2;
    this.intro3 = intro3;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.relBottom = relBottom;
    this.relHeader = relHeader;
    this.slidePositionIndicator = slidePositionIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingQ1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element are not turned into layout params
    // until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingQ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching is done by hand below,
    // so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.onboarding_q1, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any lookup
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingQ1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID before searching, so a break leaves id holding the first missing
    // view's ID. For example, if intro2 and ivBack are both absent, the break after intro2 fires
    // and the error names intro2.
    missingId: {
      id = R.id.action_next;
      // findChildViewById returns null when no descendant has the ID. Its generic result is
      // assigned straight to TextView, so a view of another class with this ID fails with
      // ClassCastException.
      TextView actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.intro1;
      ImageView intro1 = ViewBindings.findChildViewById(rootView, id);
      if (intro1 == null) {
        break missingId;
      }

      id = R.id.intro2;
      ImageView intro2 = ViewBindings.findChildViewById(rootView, id);
      if (intro2 == null) {
        break missingId;
      }

      id = R.id.intro3;
      ImageView intro3 = ViewBindings.findChildViewById(rootView, id);
      if (intro3 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relBottom;
      LinearLayout relBottom = ViewBindings.findChildViewById(rootView, id);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.relHeader;
      LinearLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.slidePositionIndicator;
      LinearLayout slidePositionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (slidePositionIndicator == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if bind was
      // given a root that is not a RelativeLayout.
      return new OnboardingQ1Binding((RelativeLayout) rootView, actionNext, intro1, intro2, intro3,
          ivBack, recyclerView, relBottom, relHeader, slidePositionIndicator);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows a
    // readable resource name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
