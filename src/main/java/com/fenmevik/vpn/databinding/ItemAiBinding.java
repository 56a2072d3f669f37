/*
 * Wraps the item_ai layout so callers get typed references to its views instead of repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind, which finds each
 * required child by ID and throws if one is absent. The object it returns keeps the root and two
 * children for callers to read.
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

public final class ItemAiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, cast once at the top of bind. If the layout root is not a
   * RelativeLayout, that cast fails before any child is checked.
   */
  @NonNull
  public final RelativeLayout aiSelector;

  @NonNull
  public final ImageView aiServerSelect;

  @NonNull
  public final TextView isServerPing;

  private ItemAiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aiSelector,
      @NonNull ImageView aiServerSelect, @NonNull TextView isServerPing) {
    this.rootView = rootView;
    this.aiSelector = aiSelector;
    this.aiServerSelect = aiServerSelect;
    this.isServerPing = isServerPing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here, because attachment is done by
    // hand below. Passing attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.item_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiBinding bind(@NonNull View rootView) {
    RelativeLayout aiSelector = (RelativeLayout) rootView;

    int id;
    // Each step stores its ID before the lookup, so a break leaves id naming the first missing
    // child. For example, if ai_server_select is found but is_server_ping is not, the message ends
    // with the full resource name of is_server_ping.
    missingId: {
      id = R.id.ai_server_select;
      ImageView aiServerSelect = ViewBindings.findChildViewById(rootView, id);
      if (aiServerSelect == null) {
        break missingId;
      }

      id = R.id.is_server_ping;
      TextView isServerPing = ViewBindings.findChildViewById(rootView, id);
      if (isServerPing == null) {
        break missingId;
      }

      return new ItemAiBinding((RelativeLayout) rootView, aiSelector, aiServerSelect,
          isServerPing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
