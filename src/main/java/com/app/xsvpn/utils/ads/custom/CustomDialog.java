/*
 * Reads the custom_dialog_details object from AppConfigs.APP_DATA and fills an inflated
 * DialogCustomBinding with it. An AlertDialog is built around that view and shown straight from
 * the constructor. All four strings are read before the dialog is created, so any failure ends in
 * the empty catch before show.
 */
package com.app.xsvpn.utils.ads.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.fenmevik.utils.AppConfigs;
import com.fenmevik.vpn.databinding.DialogCustomBinding;

import org.json.JSONObject;

/**
 * Shows the server's custom dialog, if the app data has one. Its button opens a link, and cancel
 * or back closes it. Missing keys mean no dialog.
 */
public class CustomDialog {

    public CustomDialog(final Activity activity) {
        try {
            // APP_DATA "custom_dialog_details": {custom_dialog_title, custom_dialog_details, custom_dialog_button_title, custom_dialog_button_event_url}
            JSONObject details = AppConfigs.APP_DATA.getJSONObject("custom_dialog_details");
            DialogCustomBinding binding = DialogCustomBinding.inflate(activity.getLayoutInflater());
            binding.dcTitle.setText(details.getString("custom_dialog_title"));
            binding.dcDescription.setText(details.getString("custom_dialog_details"));
            binding.dcTvClick.setText(details.getString("custom_dialog_button_title"));
            // Read here rather than inside the click handler, so a missing url key aborts before a
            // dialog can appear; the lambda captures this value.
            String url = details.getString("custom_dialog_button_event_url");

            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
            binding.dcBtnClick.setOnClickListener(v -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Dismissed only after startActivity returns; if nothing can open the link,
                    // the toast shows and the dialog stays open.
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
                }
            });
            binding.dcCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
