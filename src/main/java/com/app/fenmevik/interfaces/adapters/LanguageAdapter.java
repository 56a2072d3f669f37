/*
 * Lists the available languages from a LangItems list, with a signal icon marking the selected
 * one. setData must be called before the RecyclerView asks for the item count, because the list
 * starts out null. Tapping a row stores that item's flag value as the app language through
 * AppConfigs, applies it with Lingver, closes the optional bottom sheet and recreates the activity
 * so its views reload in the new language.
 */
package com.app.fenmevik.interfaces.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.interfaces.models.LangItems;
import com.app.fenmevik.utils.AppConfigs;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<LangItems> listinfo;
    private BottomSheetDialogFragment dialog;

    public LanguageAdapter(Activity activity, BottomSheetDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_language, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates ItemViewHolder, so this check always passes here.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).lblLocation.setText(listinfo.get(position).getCountry());
            ((ItemViewHolder) holder).imgFlag.setImageDrawable(listinfo.get(position).getImg());

            // Both branches are needed because recycled rows would otherwise keep an earlier icon
            // visibility.
            if (listinfo.get(position).isSelected()) {
                ((ItemViewHolder) holder).lblSignal.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).lblSignal.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).llItem.setOnClickListener(view -> {
                // The item's flag value serves as the language code, both when it is stored and
                // when it is turned into a Locale.
                AppConfigs.setLanguage(holder.itemView.getContext(), listinfo.get(position).getFlag());
                Lingver.getInstance().setLocale(activity, new Locale(listinfo.get(position).getFlag()));
                // The dialog may be null when the adapter is used outside a bottom sheet.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Recreating the activity rebuilds its views under the locale that was just set.
                activity.recreate();
            });

        }
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public List<LangItems> getData() {
        return listinfo;
    }

    /**
     * This does not notify the RecyclerView, so a caller replacing a list that is already shown
     * must refresh it.
     */
    public void setData(List<LangItems> list) {
        this.listinfo = list;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView lblLocation;
        ImageView lblSignal;
        ImageView imgFlag;
        RelativeLayout llItem;

        ItemViewHolder(View v) {
            super(v);
            lblLocation = v.findViewById(R.id.lblLocation);
            lblSignal = v.findViewById(R.id.lblSignal);
            imgFlag = v.findViewById(R.id.imgFlag);
            llItem = v.findViewById(R.id.llItem);
        }
    }

}
