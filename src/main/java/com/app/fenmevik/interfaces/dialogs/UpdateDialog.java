/*
 * Reads version details from a JSON object. When the show rule passes, it builds and shows a
 * non-cancelable update dialog right away. The constructor stores the update link in a static
 * field before deciding. It sets the static APPLICATION_HAVE_UPDATE flag only after the dialog is
 * built, so other code can read both. The update button logs an event and opens the link through
 * an ACTION_VIEW intent. The later button closes the dialog, unless a forced update hides it. Any
 * JSON or build error in the constructor is swallowed.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsvpn.network.api.ApiJobHandler;
import com.fenmevik.vpn.R;

import java.util.Random;

import org.json.JSONObject;

public class UpdateDialog {

    /**
     * Set to true by the constructor once the dialog is built; nothing in this class sets it back
     * to false.
     */
    public static boolean APPLICATION_HAVE_UPDATE = false;
    /**
     * Written before the show rule runs, so it holds the link even when no dialog appears.
     */
    public static String UPDATE_LINK = null;

    private final Activity activity;
    private AlertDialog alertDialog;
    private JSONObject update_details;

    public UpdateDialog(final Activity ac, final JSONObject server_response) {
        activity = ac;
        try {
            update_details = server_response.getJSONObject("version_details");
            UPDATE_LINK = update_details.getString("update_button_event_url");
            // The flag is set after initUpdateDialog, so an exception while building leaves it
            // unchanged.
            if (should_show_update()) {
                initUpdateDialog();
                APPLICATION_HAVE_UPDATE = true;
            }
        } catch (Exception ignore) {
        }
    }

    private void initUpdateDialog() throws Exception {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        @SuppressLint("InflateParams") View dialog_view = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        mBuilder.setView(dialog_view);

        TextView update_title = dialog_view.findViewById(R.id.du_update_title);
        TextView update_desc = dialog_view.findViewById(R.id.du_update_description);
        TextView update_version = dialog_view.findViewById(R.id.du_update_version);
        TextView update_size = dialog_view.findViewById(R.id.du_update_size);

        update_title.setText(update_details.getString("update_title"));
        update_desc.setText(update_details.getString("update_details"));
        update_version.setText("New version : " + update_details.getString("latest_version"));
        update_size.setText("Update Size : " + update_details.getString("update_size") + " MB");
        // The size text is filled in but then hidden.
        update_size.setVisibility(View.GONE);

        // Compared as a string, so only the exact text "true" hides the later button and forces
        // the update.
        if (update_details.getString("force_update_enabled").equals("true")) {
            dialog_view.findViewById(R.id.du_update_later).setVisibility(View.GONE);
        }

        dialog_view.findViewById(R.id.du_update_later).setOnClickListener(v -> {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        dialog_view.findViewById(R.id.du_update_now).setOnClickListener(v -> {
            try {
                ApiJobHandler.setEvent(activity, "UPDATE_BUTTON_CLICK_" + update_details.getString("latest_version"), "user clicked on update button");
                // Reads the static link, which any UpdateDialog constructed later overwrites.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UPDATE_LINK));
                activity.startActivity(browserIntent);
            } catch (Exception ex) {
                Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
            }
        });

        mBuilder.setCancelable(false);
        alertDialog = mBuilder.create();
        alertDialog.show();
    }

    private boolean should_show_update() {
        try {
            if (update_details.getString("update_show_status").equals("enable")) {
                // latest_version must parse as an integer: "41" shows the dialog, "40" does not,
                // and "4.1" throws and returns false through the catch.
                return Integer.valueOf(update_details.getString("latest_version")) > 40;
            } else if (update_details.getString("update_show_status").equals("random")) {
                // Applies the same even-draw rule as the rating prompt, then the same version
                // test.
                int randomNumber = new Random().nextInt(10);
                if (randomNumber % 2 == 0) {
                    return Integer.valueOf(update_details.getString("latest_version")) > 40;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
