/*
 * Gives typed, non-null access to the views of the `fragment_servers` layout, whose root must be a
 * LinearLayout. `inflate` builds the layout and optionally attaches it, then `bind` looks up each
 * required view by ID under the root. The first view that cannot be found aborts the lookups with
 * a NullPointerException naming its ID; otherwise one binding is built holding all the views.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.fenmevik.vpn.R;

public final class FragmentServersBinding implements ViewBinding {
  /**
   * Set from the root passed to `bind`, cast to LinearLayout, and returned by `getRoot`; a root of
   * another type throws a ClassCastException at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final RecyclerView serverRecyclerView;

  @NonNull
  public final EditText serversEtSearch;

  @NonNull
  public final ImageView serversIvBack;

  @NonNull
  public final ImageView serversIvSearch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View theLine;

  private FragmentServersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout searchBar,
      @NonNull RecyclerView serverRecyclerView, @NonNull EditText serversEtSearch,
      @NonNull ImageView serversIvBack, @NonNull ImageView serversIvSearch,
      @NonNull TabLayout tabLayout, @NonNull View theLine) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.serverRecyclerView = serverRecyclerView;
    this.serversEtSearch = serversEtSearch;
    this.serversIvBack = serversIvBack;
    this.serversIvSearch = serversIvSearch;
    this.tabLayout = tabLayout;
    this.theLine = theLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attaching is requested, so `root` is the layout's own
    // root and not the parent that attaching inflation would return.
    View root = inflater.inflate(R.layout.fragment_servers, parent, false);
    if (attachToParent) {
      // Attaching by hand means a null parent together with `attachToParent` true fails here with
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID goes into the exception below.
    int id;
    // A lookup that returns null breaks out of this block with `id` still set to its ID, and the
    // code after the block turns that ID into the error.
    missingId: {
      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.server_recycler_view;
      RecyclerView serverRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (serverRecyclerView == null) {
        break missingId;
      }

      id = R.id.servers_et_search;
      EditText serversEtSearch = ViewBindings.findChildViewById(rootView, id);
      if (serversEtSearch == null) {
        break missingId;
      }

      id = R.id.servers_iv_back;
      ImageView serversIvBack = ViewBindings.findChildViewById(rootView, id);
      if (serversIvBack == null) {
        break missingId;
      }

      id = R.id.servers_iv_search;
      ImageView serversIvSearch = ViewBindings.findChildViewById(rootView, id);
      if (serversIvSearch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.theLine;
      View theLine = ViewBindings.findChildViewById(rootView, id);
      if (theLine == null) {
        break missingId;
      }

      // All seven lookups above must have succeeded to reach this point, which is what makes the
      // NonNull fields true.
      return new FragmentServersBinding((LinearLayout) rootView, searchBar, serverRecyclerView,
          serversEtSearch, serversIvBack, serversIvSearch, tabLayout, theLine);
    }
    // `id` holds whichever ID was assigned last before the `break`; if `theLine` were the only
    // view missing, this would be the full resource name of `R.id.theLine`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
