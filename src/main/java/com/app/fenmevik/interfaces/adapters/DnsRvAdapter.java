/*
 * Binds a JSON array of DNS entries to radio-button rows. Each entry is read for its "primary",
 * "title" and "description" strings, and the row whose primary equals DNSUtils.getSmartDNS1() is
 * shown checked. A tap goes to ChangeDNSListener with the row position and either the entry or
 * null, depending on DNSUtils.isSmartDNS() at tap time. changeDataSet swaps the array and redraws
 * every row.
 */
package com.app.fenmevik.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.utils.DNSUtils;
import com.fenmevik.vpn.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRvAdapter extends RecyclerView.Adapter<DnsRvAdapter.ServersViewHolder> {
    private final Context context;
    private final ChangeDNSListener callbacks;
    private JSONArray dnsList;

    public DnsRvAdapter(final Context context, final JSONArray dnsList, final ChangeDNSListener dnsClickListener) {
        this.context = context;
        this.dnsList = dnsList;
        this.callbacks = dnsClickListener;
    }

    @NonNull
    @Override
    public ServersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dns, parent, false);
        return new ServersViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ServersViewHolder holder, int position) {
        // A missing key or a bad index throws here; the rest of that row's setup, including its
        // click listener, is skipped and the exception is dropped.
        try {
            // Both branches are needed because holders are recycled, and a reused row would
            // otherwise keep an earlier checked state.
            if (dnsList.getJSONObject(position).getString("primary").equals(DNSUtils.getSmartDNS1())) {
                holder.dns_check.setChecked(true);
            } else {
                holder.dns_check.setChecked(false);
            }
            holder.is_dns_name.setText(dnsList.getJSONObject(position).getString("title"));
            holder.is_dns_details.setText(dnsList.getJSONObject(position).getString("description"));
            // The lambda captures the position as it was when the row was bound.
            holder.DnsLayout.setOnClickListener(view -> {
                // While smart DNS is off, the listener receives null instead of the entry.
                if (!DNSUtils.isSmartDNS()){
                    callbacks.onDnsClicked(position, null);
                }  else {
                    try {
                        callbacks.onDnsClicked(position, dnsList.getJSONObject(position));
                    } catch (JSONException e) {
                    }
                }

            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return dnsList.length();
    }

    /**
     * Keeps the given array reference and rebinds all rows.
     */
    public void changeDataSet(JSONArray newDnsList) {
        this.dnsList = newDnsList;
        notifyDataSetChanged();
    }

    /**
     * dnsObj is null when smart DNS was off at the time of the tap.
     */
    public interface ChangeDNSListener {
        void onDnsClicked(final int position, JSONObject dnsObj);
    }

    public static class ServersViewHolder extends RecyclerView.ViewHolder {
        final RadioButton dns_check;
        final TextView is_dns_name;
        final TextView is_dns_details;
        final LinearLayout DnsLayout;

        public ServersViewHolder(View itemView) {
            super(itemView);
            dns_check = itemView.findViewById(R.id.dns_check);
            is_dns_name = itemView.findViewById(R.id.is_dns_name);
            is_dns_details = itemView.findViewById(R.id.is_dns_details);
            DnsLayout = itemView.findViewById(R.id.DnsLayout);
        }
    }
}
