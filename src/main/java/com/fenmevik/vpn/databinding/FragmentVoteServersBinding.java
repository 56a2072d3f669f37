/*
 * Inflates or binds the fragment_vote_servers layout and keeps its two required children, a
 * RecyclerView and an ImageView. inflate always goes through bind, which looks both up by ID and
 * builds the object through the private constructor, or throws naming the first one missing.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

/**
 * Binding for fragment_vote_servers, whose root is a LinearLayout.
 */
public final class FragmentVoteServersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView serverRecyclerView;

  @NonNull
  public final ImageView serversIvBack;

  private FragmentVoteServersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView serverRecyclerView, @NonNull ImageView serversIvBack) {
    this.rootView = rootView;
    this.serverRecyclerView = serverRecyclerView;
    this.serversIvBack = serversIvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoteServersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoteServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is this layout's own view. parent only gives it
    // LayoutParams, and a true attachToParent with a null parent cannot be satisfied.
    View root = inflater.inflate(R.layout.fragment_vote_servers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoteServersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // id always holds the most recent lookup target, so a break leaves it naming whichever of the
    // two views was missing.
    missingId: {
      id = R.id.server_recycler_view;
      RecyclerView serverRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (serverRecyclerView == null) {
        break missingId;
      }

      id = R.id.servers_iv_back;
      ImageView serversIvBack = ViewBindings.findChildViewById(rootView, id);
      if (serversIvBack == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout. Another type throws
      // ClassCastException here.
      return new FragmentVoteServersBinding((LinearLayout) rootView, serverRecyclerView,
          serversIvBack);
    }
    // The reported name comes from the resources, for example one ending in id/servers_iv_back,
    // and the error type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
