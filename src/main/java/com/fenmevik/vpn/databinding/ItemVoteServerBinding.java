/*
 * Binds the item_vote_server layout, whose root is a CardView, to typed fields for two images and
 * a name label. The inflate overloads pass the new tree to bind, which checks the three child IDs
 * in order. It either builds the binding or throws with the resource name of the first absent one.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class ItemVoteServerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Despite its name, this is an ImageView, as the declared type and the lookup in bind show.
   */
  @NonNull
  public final ImageView isServerDesc;

  /**
   * The CardView root under another name. bind casts rootView to CardView after is_server_desc is
   * found, so this and getRoot are the same object.
   */
  @NonNull
  public final CardView isServerHolder;

  @NonNull
  public final ImageView isServerImage;

  @NonNull
  public final TextView isServerName;

  private ItemVoteServerBinding(@NonNull CardView rootView, @NonNull ImageView isServerDesc,
      @NonNull CardView isServerHolder, @NonNull ImageView isServerImage,
      @NonNull TextView isServerName) {
    this.rootView = rootView;
    this.isServerDesc = isServerDesc;
    this.isServerHolder = isServerHolder;
    this.isServerImage = isServerImage;
    this.isServerName = isServerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the flag below decides attachment alone. Setting it
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_vote_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteServerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is is_server_desc, is_server_image, is_server_name. Whichever is first
    // missing leaves its ID in id when the break jumps to the exception code after this block.
    missingId: {
      id = R.id.is_server_desc;
      ImageView isServerDesc = ViewBindings.findChildViewById(rootView, id);
      if (isServerDesc == null) {
        break missingId;
      }

      CardView isServerHolder = (CardView) rootView;

      id = R.id.is_server_image;
      ImageView isServerImage = ViewBindings.findChildViewById(rootView, id);
      if (isServerImage == null) {
        break missingId;
      }

      id = R.id.is_server_name;
      TextView isServerName = ViewBindings.findChildViewById(rootView, id);
      if (isServerName == null) {
        break missingId;
      }

      return new ItemVoteServerBinding((CardView) rootView, isServerDesc, isServerHolder,
          isServerImage, isServerName);
    }
    // Converts the integer ID to its resource name so the message identifies the view, for example
    // one ending in id/is_server_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
