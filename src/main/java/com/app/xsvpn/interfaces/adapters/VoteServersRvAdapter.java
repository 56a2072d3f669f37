/*
 * Lists servers for voting as flag-and-name rows from a JSON array, using one row layout for every
 * item. Tapping a row passes its adapter position and JSON object to a listener kept in a static
 * field, and each newly built adapter replaces that listener for all instances. changeDataSet
 * swaps the array and redraws the whole list.
 */
package com.app.xsvpn.interfaces.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmevik.vpn.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class VoteServersRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static so the static holder class can reach it; the adapter constructed last owns it.
     */
    private static ServerAdapterCallbacks callbacks;
    private final Context context;
    private final Activity activity;
    private JSONArray ServerList;

    public interface ServerAdapterCallbacks {
        void onServerClicked(int position, JSONObject serverItem);
    }

    public VoteServersRvAdapter(final Context context, final Activity activity, final JSONArray ServerList, final ServerAdapterCallbacks callbacks) {
        this.context = context;
        this.activity = activity;
        this.ServerList = ServerList;
        VoteServersRvAdapter.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the single vote-server layout, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View mHostView = LayoutInflater.from(this.context).inflate(R.layout.item_vote_server, parent, false);
        return new VoteServersRvAdapter.ServersViewHolder(mHostView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            JSONObject serverItem = ServerList.getJSONObject(position);

            VoteServersRvAdapter.ServersViewHolder serverHolder = (VoteServersRvAdapter.ServersViewHolder) holder;
            serverHolder.bind(serverItem, position, this.activity);

        } catch (JSONException e) {
            // An unreadable item is not skipped here: the JSONException is rethrown unchecked from
            // the bind call.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        if (ServerList != null) {
            return ServerList.length();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the given array itself and redraws every row, since no per-item change is reported.
     */
    public void changeDataSet(JSONArray newServersList) {
        this.ServerList = newServersList;
        notifyDataSetChanged();
    }

    public static class ServersViewHolder extends RecyclerView.ViewHolder {

        final ImageView serverIcon;
        final TextView serverTitle;
        final View serverItemLayout;

        public ServersViewHolder(View itemView) {
            super(itemView);
            serverItemLayout = itemView.findViewById(R.id.is_server_holder);
            serverIcon = itemView.findViewById(R.id.is_server_image);
            serverTitle = itemView.findViewById(R.id.is_server_name);
        }

        public void bind(final JSONObject serverItem, final int position, Activity activity) {
            try {
                // A recycled row starts clean, so a row without name or code keeps nothing of the
                // row bound before.
                serverTitle.setText("");
                serverItemLayout.setOnClickListener(null);
                // Clearing the image target cancels any flag load still running for the old item,
                // so a late image cannot land on this row.
                Glide.with(activity).clear(serverIcon);

                serverTitle.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // A missing name throws here, and thanks to the reset above the row then stays
                // blank, with no click handler and no flag.
                serverTitle.setText(serverItem.getString("name"));

                serverItemLayout.setOnClickListener(view -> {
                    try {
                        // Reports the plain adapter position with no offset.
                        callbacks.onServerClicked(position, serverItem);
                    } catch (Exception ignored) {
                    }
                });

                // The flag address ends in the lowercased country code. Locale.ROOT keeps that
                // result independent of the device language, so "IT" always becomes "it" and never
                // a dotless variant.
                Glide.with(activity)
                        .load("https://cdn.ipregistry.co/flags/twemoji/" + serverItem.getString("code").toLowerCase(Locale.ROOT) + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(serverIcon);
            } catch (Exception ignored) {
            }
        }
    }
}
