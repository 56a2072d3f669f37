/*
 * Shows a mixed list of server rows, section titles and one automatic-choice row from a single
 * JSON array, and picks each row's layout from the object's "model_type" value, with a server row
 * as the default. Clicks go back through one listener that every holder reads from a static field.
 * Because of that, the adapter built last sets the listener, the protocol value and the premium
 * flag for all rows on screen. Each server row, once bound, queues a reachability check on the
 * shared serial executor, and stopPinging cancels the most recent of these checks. changeDataSet
 * swaps the whole array and redraws every row.
 */
package com.app.xsvpn.interfaces.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.ServersUtils;
import com.app.xsvpn.utils.ping.PingRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmevik.vpn.R;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it is shared by all adapter instances and by the static holder classes; each new
     * adapter overwrites it.
     */
    private static ServerAdapterCallbacks callbacks;
    private final Context context;
    private final Activity activity;
    private JSONArray ServerList;
    /**
     * Read once in the constructor, so a later change to the premium setting is not seen until a
     * new adapter is built.
     */
    private static boolean isPremiumUser;
    /**
     * Holds only the ping task of the server row bound most recently, because each bind replaces
     * it.
     */
    private static PingRunnable mPingRunnable;

    /**
     * Protocol value given to the constructor; only the automatic-choice row reads it, and it
     * compares it with 10.
     */
    private static int proto;
    public interface ServerAdapterCallbacks {
        void onServerClicked(int position, JSONObject serverItem, Boolean isFree);
    }
    public ServersRvAdapter(final Context context, final Activity activity, final JSONArray ServerList, final int proto, final ServerAdapterCallbacks callbacks) {
        this.context = context;
        this.activity = activity;
        this.ServerList = ServerList;
        ServersRvAdapter.callbacks = callbacks;
        ServersRvAdapter.proto = proto;
        isPremiumUser = AppConfigs.isPremium.get();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // View types 1, 2 and 3 map to the server, title and automatic-choice layouts, matching
        // the values that getItemViewType returns.
        switch (viewType) {
            case 1:
                final View mHostView = LayoutInflater.from(this.context).inflate(R.layout.item_server, parent, false);
                return new ServersViewHolder(mHostView);
            case 2:
                final View mTextView = LayoutInflater.from(this.context).inflate(R.layout.item_text, parent, false);
                return new TextViewHolder(mTextView);
            case 3:
                final View mAi = LayoutInflater.from(this.context).inflate(R.layout.item_ai, parent, false);
                return new AiViewHolder(mAi);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // An object with model_type 2 becomes a title row; a missing key, an out-of-range position
        // or a non-integer value all fall back to 1, a server row.
        try {
            if (ServerList.getJSONObject(position).has("model_type"))
                return ServerList.getJSONObject(position).getInt("model_type");
        } catch (JSONException ignored) {
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any failure while reading or binding an item is swallowed and leaves the row's views as
        // they were, including a failed cast when the holder does not match the type.
        try {
            JSONObject serverItem = ServerList.getJSONObject(position);
            switch (getItemViewType(position)) {
                case 1:
                    ServersViewHolder serverHolder = (ServersViewHolder) holder;
                    serverHolder.bind(serverItem, position, this.activity);
                    break;
                case 2:
                    TextViewHolder viewHolder = (TextViewHolder) holder;
                    viewHolder.bind(serverItem);
                    break;
                case 3:
                    AiViewHolder aiViewHolder = (AiViewHolder) holder;
                    aiViewHolder.bind(serverItem);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels only the task held in the static field, the one started by the last bound server
     * row; tasks queued earlier are not touched here.
     */
    public void stopPinging() {
        if (ServersRvAdapter.mPingRunnable != null)
            ServersRvAdapter.mPingRunnable.cancel();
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
     * Keeps the given array reference as it is and redraws everything, since no per-item change is
     * reported.
     */
    public void changeDataSet(JSONArray newServersList) {
        this.ServerList = newServersList;
        notifyDataSetChanged();
    }

    public static class ServersViewHolder extends RecyclerView.ViewHolder {

        final ImageView serverIcon;
        final TextView serverIP;
        final TextView serverPing;
        final TextView serverTitle;
        final ImageView serverAction;
        final ImageView selected;
        final View serverItemLayout;
        final View theLine;

        public ServersViewHolder(View itemView) {
            super(itemView);
            serverItemLayout = itemView.findViewById(R.id.is_server_holder);
            theLine = itemView.findViewById(R.id.theLine);
            serverIcon = itemView.findViewById(R.id.is_server_image);
            selected = itemView.findViewById(R.id.is_server_signal);

            serverTitle = itemView.findViewById(R.id.is_server_name);
            serverIP = itemView.findViewById(R.id.is_server_ip);
            serverAction = itemView.findViewById(R.id.action_img);
            serverPing = itemView.findViewById(R.id.is_server_ping);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public void bind(final JSONObject serverItem, final int position, Activity activity) {
            try {
                // Read first: a missing or non-boolean server_is_free flag throws and stops the
                // whole bind, leaving the row's views as they were.
                final Boolean isFree = serverItem.getBoolean("server_is_free");

                // The check mark shows only when this row's vpn_server_id string equals that of
                // the globally selected server.
                if (serverItem.getString("vpn_server_id").equals(ServersUtils.SELECTED_SERVER.getString("vpn_server_id"))) {
                    selected.setVisibility(View.VISIBLE);
                } else {
                    selected.setVisibility(View.GONE);
                }

                // For premium users the action icon stays as the layout or a recycled row left it;
                // everyone else sees a plain or a lock arrow, depending on the free flag.
                if (!isPremiumUser)
                    serverAction.setImageDrawable(activity.getDrawable(isFree ? R.drawable.ic_next : R.drawable.ic_next_lock));
                // corner places the row within its group: 0 is the top piece, 1 a middle piece
                // whose background is left unchanged, 2 the bottom piece and 3 a single-row group.
                // Values 2 and 3 end the group with a gap below.
                int marginDp = 0;
                switch (serverItem.getInt("corner")) {
                    case 0:
                        serverItemLayout.setBackground(activity.getDrawable(R.drawable.bg_server_up));
                        theLine.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        theLine.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        serverItemLayout.setBackground(activity.getDrawable(R.drawable.bg_server_down));
                        theLine.setVisibility(View.GONE);
                        marginDp = 15;
                        break;
                    case 3:
                        serverItemLayout.setBackground(activity.getDrawable(R.drawable.bg_server_full));
                        theLine.setVisibility(View.GONE);
                        marginDp = 15;
                        break;
                }

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) serverItemLayout.getLayoutParams();
                // applyDimension turns dp into pixels by screen density, so 15 dp at density 2.0
                // gives 30 px. A corner value of 0, 1 or anything unlisted leaves the margin at 0.
                params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, activity.getResources().getDisplayMetrics());
                serverItemLayout.setLayoutParams(params);

                serverTitle.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                String countryName = serverItem.getString("vpn_server_en_title");
                String serverName = serverItem.getString("vpn_server_en_sub_title");
                serverTitle.setText(countryName);
                serverIP.setText(serverName);

                serverItemLayout.setOnClickListener(view -> {
                    try {
                        // The reported position is shifted by 2 for free servers and by 3 for
                        // others, so a free server at adapter position 4 reports 6 and a paid one
                        // there reports 7.
                        callbacks.onServerClicked(isFree ? position + 2 : position + 3, serverItem, isFree);
                    } catch (Exception ignored) {
                    }
                });

                // Loads the flag from the URL in the item and keeps both the downloaded and the
                // transformed image in the disk cache.
                Glide.with(activity)
                        .load(serverItem.getString("vpn_server_flag"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(serverIcon);
                // The row's ping runs one at a time with the others and shows in its ping text.
                mPingRunnable = new PingRunnable(serverItem.getString("vpn_server_ip"), serverPing, InetAddress.class, (FragmentActivity) activity, activity);
                // Every bind, including the rebind of a recycled row while scrolling, queues one
                // more task behind those already waiting.
                AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
            } catch (Exception ignored) {
            }
        }
    }

    public static class AiViewHolder extends RecyclerView.ViewHolder {

        private View ai_selector;
        private ImageView select;

        public AiViewHolder(View itemView) {
            super(itemView);
            ai_selector = itemView.findViewById(R.id.ai_selector);
            select = itemView.findViewById(R.id.ai_server_select);
        }

        public void bind(final JSONObject item) {

            // The icon shows its selected form only while the protocol value is 10.
            if (ServersRvAdapter.proto == 10)
                select.setImageResource(R.drawable.ic_selected_vip);
            else
                select.setImageResource(R.drawable.ic_next_vip);

            ai_selector.setOnClickListener(view -> {
                try {
                    // Always reports position 0 and marks the choice as free, whatever row index
                    // it sits at.
                    callbacks.onServerClicked(0, item, true);
                } catch (Exception ignored) {
                }
            });
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        public void bind(final JSONObject item) {
            try {
                // If the object has no title, the row keeps the text it had before.
                title.setText(item.getString("title"));
            } catch (JSONException ignored) {
            }
        }
    }
}
