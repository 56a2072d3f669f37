/*
 * Binds fragment_dns to typed references. The inflate overloads inflate the layout without
 * attaching it, optionally add it to the given parent, and pass the root to bind. bind finds each
 * required child by id and builds the instance only when all are present; otherwise it throws
 * NullPointerException naming the first missing id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

/**
 * Holds typed references to the six views of fragment_dns. The root here is a LinearLayout.
 */
public final class FragmentDnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dnsSwitch is bound as a LinearLayout; the only SwitchCompat here is smartDnsSwitch.
   */
  @NonNull
  public final LinearLayout dnsSwitch;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView lblTitle;

  /**
   * Only the RecyclerView reference is bound; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final SwitchCompat smartDnsSwitch;

  private FragmentDnsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dnsSwitch,
      @NonNull ImageView imgBack, @NonNull TextView lblTitle, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout relHeader, @NonNull SwitchCompat smartDnsSwitch) {
    this.rootView = rootView;
    this.dnsSwitch = dnsSwitch;
    this.imgBack = imgBack;
    this.lblTitle = lblTitle;
    this.recycler = recycler;
    this.relHeader = relHeader;
    this.smartDnsSwitch = smartDnsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller adds getRoot to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params and attaching below keeps the returned view the
    // LinearLayout root that bind expects. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDnsBinding bind(@NonNull View rootView) {
    int id;
    // Each null result leaves this block early with id still set to the missing view, skipping the
    // constructor.
    missingId: {
      id = R.id.dnsSwitch;
      LinearLayout dnsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dnsSwitch == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.smart_dns_switch;
      SwitchCompat smartDnsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smartDnsSwitch == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout means bind accepts only a root of that type.
      return new FragmentDnsBinding((LinearLayout) rootView, dnsSwitch, imgBack, lblTitle, recycler,
          relHeader, smartDnsSwitch);
    }
    // The resource name gives the message a readable id, for example one ending in
    // id/smart_dns_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
