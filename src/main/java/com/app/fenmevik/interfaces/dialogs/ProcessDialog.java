/*
 * Wraps one non-cancelable AlertDialog that holds a Lottie animation and a status line. The dialog
 * is built once in the constructor and reused. show picks the animation and text from a state
 * number, starts the animation and displays the dialog. dismiss stops the animation and hides the
 * dialog, but only while its activity is still alive. The dialog is hidden rather than rebuilt, so
 * show can be called again after dismiss.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevik.vpn.R;

public class ProcessDialog {

    private AlertDialog alertDialog;
    private LottieAnimationView dialog_lottie;
    private TextView dialog_status;
    /**
     * Kept so that dismiss can check whether the activity has been destroyed.
     */
    private Activity activity;

    public ProcessDialog(final Activity ac) {
        initProcessDialog(ac);
    }

    private void initProcessDialog(final Activity ac) {
        activity = ac;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ac, R.style.Theme_dvpn_ProcessDialog);
        @SuppressLint("InflateParams") View dialog_view = ac.getLayoutInflater().inflate(R.layout.dialog_process, null);
        dialog_lottie = dialog_view.findViewById(R.id.dialog_lottie);
        dialog_status = dialog_view.findViewById(R.id.dialog_status);

        mBuilder.setView(dialog_view);
        mBuilder.setCancelable(false);
        alertDialog = mBuilder.create();
    }

    /**
     * State 0 shows loading, 1 connecting and 2 disconnecting; any other value keeps the animation
     * and text set last, and the dialog still appears.
     */
    public void show(int state) {
        switch (state) {
            case 0:
                dialog_lottie.setAnimation(R.raw.servers_dialog);
                dialog_status.setText(R.string.loading);
                break;
            case 1:
                dialog_lottie.setAnimation(R.raw.connecting_dialog);
                dialog_status.setText(R.string.connecting);
                break;
            case 2:
                dialog_lottie.setAnimation(R.raw.disconnecting_dialog);
                dialog_status.setText(R.string.disconnecting);
                break;
        }
        // Runs for every state, including unknown ones, so the last set animation starts again.
        dialog_lottie.playAnimation();
        alertDialog.show();
    }

    public void dismiss() {
        // Stops the animation only while one is running.
        if (dialog_lottie != null) {
            if (dialog_lottie.isAnimating()) {
                dialog_lottie.cancelAnimation();
            }
        }
        try {
            if (alertDialog != null) {
                // Dismisses only until the activity is destroyed, because a dialog whose window is
                // gone can throw on dismiss. Any exception is swallowed.
                if (alertDialog.isShowing() && !activity.isDestroyed()) {
                    alertDialog.dismiss();
                }
            }
        } catch (Exception ignore) {

        }

    }
}
