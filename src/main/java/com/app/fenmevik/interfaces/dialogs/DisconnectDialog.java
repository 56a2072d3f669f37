/*
 * A bottom-sheet confirmation shown before disconnecting the VPN, with a looping disconnect
 * animation. On "Yes" it first resets the V2Ray and OpenVPN connection time limits to the full
 * allowance for the user's plan, then runs the supplied disconnect action and closes the sheet.
 * "No", back press or an outside tap close it without changing anything. Building the object shows
 * the sheet.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.ServersUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectDialog {

    private BottomSheetDialog alertDialog;

    public DisconnectDialog(Activity activity, Runnable disconnect_function) {
        initDisconnectDialog(activity, disconnect_function);
    }

    private void initDisconnectDialog(Activity activity, Runnable disconnect_function) {
        alertDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);
        TextView des = dialog.findViewById(R.id.dyn_tv_description);
        Button btn_yes = dialog.findViewById(R.id.dyn_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dyn_btn_no);
        // The shared yes/no layout holds a Lottie view, which is loaded with this dialog's own
        // animation and started straight away.
        LottieAnimationView animationView = dialog.findViewById(R.id.animation);
        animationView.setAnimation(R.raw.disconnecting_dialog);
        animationView.playAnimation();

        des.setText(R.string.are_you_sure_to_disconnect);
        btn_no.setText(R.string.no_cancel);
        btn_yes.setText(R.string.yes_disconnect);

        btn_no.setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(e -> {

            // Premium users get SUPER_CONNECTION_TIME_LIMIT and everyone else gets
            // NORMAL_CONNECTION_TIME_LIMIT. Any time added through watched ads is thrown away, so
            // the next connection starts from the base allowance.
            V2rayConstants.CONNECTION_LIMITATION_TIME = AppConfigs.isPremium.get() ? ServersUtils.SUPER_CONNECTION_TIME_LIMIT : ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
            OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN = AppConfigs.isPremium.get() ? ServersUtils.SUPER_CONNECTION_TIME_LIMIT : ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;

            // The disconnect runs after both limits are reset, so code triggered by the disconnect
            // already sees the fresh values.
            disconnect_function.run();

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        // Opens fully expanded with no collapsed stop. Unlike the timer dialogs, it adds no
        // callback that forces the sheet back to expanded.
        alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        alertDialog.getBehavior().setSkipCollapsed(true);
        alertDialog.getBehavior().setHalfExpandedRatio(0.1F);
        alertDialog.getBehavior().setHideable(false);
        alertDialog.setContentView(dialog);
        // Back press and outside taps are allowed and act like "No".
        alertDialog.setCancelable(true);
        alertDialog.show();

    }
}
