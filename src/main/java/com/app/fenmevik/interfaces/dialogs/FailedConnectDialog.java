/*
 * A bottom sheet explaining why a VPN connection could not be used, with a button that sends the
 * user to the server list. The constructor picks one of two messages by type, builds the sheet and
 * shows it. The main button calls the listener's openLocations() and then closes the sheet. The
 * cancel and close controls only close it, each logging its own click event.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.fenmevik.interfaces.FailedConnectionListener;
import com.app.fenmevik.utils.AppConfigs;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;

public class FailedConnectDialog {

    private BottomSheetDialog alertDialog;

    /**
     * type 1 means the subscription has ended. Any other value shows the VPN mismatch message.
     */
    public FailedConnectDialog(Activity activity, int type, FailedConnectionListener callback) {
        alertDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_connection_failed, null);
        TextView des = dialog.findViewById(R.id.dct_description);
        Button button = dialog.findViewById(R.id.dct_btn_click);
        alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        alertDialog.getBehavior().setSkipCollapsed(true);
        alertDialog.getBehavior().setHalfExpandedRatio(0.1F);
        // Marked hideable, unlike the other sheets. The callback below still pushes half-open and
        // collapsed states back to fully expanded.
        alertDialog.getBehavior().setHideable(true);
        alertDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the half-expanded and collapsed states are corrected; other states are left
                // alone.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        TextView cancel_text = dialog.findViewById(R.id.dct_tv_cancel);
        TextView title = dialog.findViewById(R.id.dct_title);
        // Title and description are set as a pair from the same branch, so they always describe
        // the same case.
        if (type == 1) {
            title.setText(activity.getResources().getString(R.string.SubEnded));
            des.setText(activity.getResources().getString(R.string.SubEndedDetails));
        } else {
            title.setText(activity.getResources().getString(R.string.vpn_mismatch));
            des.setText(activity.getResources().getString(R.string.vpn_mismatch_details));
        }
        alertDialog.setContentView(dialog);
        // The listener runs before the sheet closes, so the server list can open while this sheet
        // is still attached.
        button.setOnClickListener(e -> {
            callback.openLocations();
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dct_cancel).setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // The cancel text and the close image log "change_loc_dismiss" and
            // "change_loc_dismiss_img" respectively.
            AppConfigs.logClickEvent("change_loc_dismiss");
        });
        dialog.findViewById(R.id.close_btn).setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AppConfigs.logClickEvent("change_loc_dismiss_img");
        });
        // Back press and outside taps are ignored, so the user must pick one of the on-screen
        // controls.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

}
