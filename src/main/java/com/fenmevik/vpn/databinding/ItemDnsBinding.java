/*
 * Binds the item_dns layout to fields: a LinearLayout root, a RadioButton and two TextViews. The
 * inflate overloads delegate to bind, which looks up the three children by ID one after another.
 * It builds the binding only when every lookup succeeds, and otherwise throws with the name of the
 * first missing ID.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class ItemDnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, not a nested layout. The field name keeps its leading
   * capital as it appears in the layout.
   */
  @NonNull
  public final LinearLayout DnsLayout;

  @NonNull
  public final RadioButton dnsCheck;

  @NonNull
  public final TextView isDnsDetails;

  @NonNull
  public final TextView isDnsName;

  private ItemDnsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout DnsLayout,
      @NonNull RadioButton dnsCheck, @NonNull TextView isDnsDetails, @NonNull TextView isDnsName) {
    this.rootView = rootView;
    this.DnsLayout = DnsLayout;
    this.dnsCheck = dnsCheck;
    this.isDnsDetails = isDnsDetails;
    this.isDnsName = isDnsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calls the inflater with false regardless of the flag, then attaches the view manually if
    // asked, so the view is added to a parent at most once.
    View root = inflater.inflate(R.layout.item_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDnsBinding bind(@NonNull View rootView) {
    LinearLayout DnsLayout = (LinearLayout) rootView;

    // The lookup order is dns_check, then is_dns_details, then is_dns_name. If both text views
    // were missing, only is_dns_details would appear in the exception, because the first break
    // ends the search.
    int id;
    missingId: {
      id = R.id.dns_check;
      RadioButton dnsCheck = ViewBindings.findChildViewById(rootView, id);
      if (dnsCheck == null) {
        break missingId;
      }

      id = R.id.is_dns_details;
      TextView isDnsDetails = ViewBindings.findChildViewById(rootView, id);
      if (isDnsDetails == null) {
        break missingId;
      }

      id = R.id.is_dns_name;
      TextView isDnsName = ViewBindings.findChildViewById(rootView, id);
      if (isDnsName == null) {
        break missingId;
      }

      return new ItemDnsBinding((LinearLayout) rootView, DnsLayout, dnsCheck, isDnsDetails,
          isDnsName);
    }
    // A NullPointerException is thrown on purpose, with a message, to reject a layout that lacks a
    // required child. The partially found views are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
