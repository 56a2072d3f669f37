/*
 * Gives typed access to the 12 required views of the fragment_vote layout. inflate builds the tree
 * from R.layout.fragment_vote, can add it to a parent, and passes the root to bind. bind looks up
 * each view by ID and then calls the private constructor with the root cast to RelativeLayout. If
 * a view is absent, it throws with that view's resource name. The fields are final, so an instance
 * stays tied to the tree it was first bound to.
 */
package com.fenmevik.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmevik.vpn.R;

public final class FragmentVoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final CardView isServerHolder;

  @NonNull
  public final ImageView isServerImage;

  @NonNull
  public final TextView isServerName;

  @NonNull
  public final TextView isServerPing;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final Button sendVote;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView voteCount;

  @NonNull
  public final TextView voteCountry;

  /**
   * bind is the only caller and passes views it has already checked for null, so none of these
   * fields can be null.
   */
  private FragmentVoteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull CardView isServerHolder, @NonNull ImageView isServerImage,
      @NonNull TextView isServerName, @NonNull TextView isServerPing, @NonNull TextView lblTitle,
      @NonNull RelativeLayout relHeader, @NonNull Button sendVote, @NonNull TextView time,
      @NonNull LinearLayout timerLayout, @NonNull TextView voteCount, @NonNull TextView voteCountry) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.isServerHolder = isServerHolder;
    this.isServerImage = isServerImage;
    this.isServerName = isServerName;
    this.isServerPing = isServerPing;
    this.lblTitle = lblTitle;
    this.relHeader = relHeader;
    this.sendVote = sendVote;
    this.time = time;
    this.timerLayout = timerLayout;
    this.voteCount = voteCount;
    this.voteCountry = voteCountry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams, which the caller must
    // supply when attaching it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so root is always the layout's top view. parent
    // only shapes its LayoutParams, and attaching happens on the next lines when asked.
    View root = inflater.inflate(R.layout.fragment_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoteBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // id is set before every lookup, so a break out of this block leaves it naming the view that
    // was not found. The return inside the block is the only successful exit.
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.is_server_holder;
      // A CardView local makes the generic result be cast on assignment. A view of another type at
      // is_server_holder throws ClassCastException rather than reaching the missing-ID path.
      CardView isServerHolder = ViewBindings.findChildViewById(rootView, id);
      if (isServerHolder == null) {
        break missingId;
      }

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

      id = R.id.is_server_ping;
      TextView isServerPing = ViewBindings.findChildViewById(rootView, id);
      if (isServerPing == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.send_vote;
      Button sendVote = ViewBindings.findChildViewById(rootView, id);
      if (sendVote == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.vote_count;
      TextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      id = R.id.vote_country;
      TextView voteCountry = ViewBindings.findChildViewById(rootView, id);
      if (voteCountry == null) {
        break missingId;
      }

      // This runs only when all 12 views were found. The cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentVoteBinding((RelativeLayout) rootView, imgBack, isServerHolder,
          isServerImage, isServerName, isServerPing, lblTitle, relHeader, sendVote, time,
          timerLayout, voteCount, voteCountry);
    }
    // The numeric ID is turned into a resource name, for example one ending in id/send_vote, and
    // it is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
