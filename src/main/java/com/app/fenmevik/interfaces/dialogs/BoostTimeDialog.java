/*
 * A blocking bottom-sheet spinner that shows the IP of the currently selected server while
 * something loads in the background. The constructor builds the sheet, reads the IP from the
 * shared ServersUtils.SELECTED_SERVER JSON object and prepares an endlessly repeating rotation.
 * Nothing appears until show() is called. show() attaches the rotation and displays the sheet.
 * dismiss() stops the rotation and closes the sheet. ConnectionTimeDialog shows one of these while
 * an ad is requested and dismisses it from the ad-load callback.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.fenmevik.utils.ServersUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONException;

public class BoostTimeDialog {

    /**
     * Built once in the constructor and reused by every show(), so repeated show/dismiss cycles
     * restart the same animation object.
     */
    private RotateAnimation rotateAnimation;
    private BottomSheetDialog bottomSheetDialog;
    private TextView title;
    private TextView description;
    private ImageView rotate_view;
    private Activity activity;
    private TextView ip;

    public BoostTimeDialog(Activity activity) throws JSONException {
        this.activity = activity;
        initBoostTimeDialog(activity);
    }

    /**
     * Throws JSONException when the selected server object has no "vpn_server_ip" entry, so
     * callers must handle it before they can call show().
     */
    private void initBoostTimeDialog(Activity activity) throws JSONException {

        // Reapplies the saved app locale to this activity before any views are inflated, so
        // resource strings in the layout resolve in the chosen language.
        Lingver.getInstance().setLocale(activity, Lingver.getInstance().getLocale());
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_boost_time);

        TextView ip = bottomSheetDialog.findViewById(R.id.dbt_ip);
        TextView title = bottomSheetDialog.findViewById(R.id.dbt_title);
        TextView description = bottomSheetDialog.findViewById(R.id.dbt_description);

        rotate_view = bottomSheetDialog.findViewById(R.id.dbt_iv_process);

        // Turns 0 to 359 degrees around the view's own centre, with both pivots at 0.5 of its
        // size. Stopping at 359 keeps the first and last frames from both drawing at 0 when the
        // turn repeats.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 1300 ms. It repeats until clearAnimation(), and the linear
        // interpolator keeps the speed even instead of easing at each lap.
        rotateAnimation.setDuration(1300);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Back press and outside taps cannot close the sheet, so only dismiss() hides it.
        bottomSheetDialog.setCancelable(false);

        // The lookup returns null when the layout lacks this id; the guard skips the IP text in
        // that case instead of crashing.
        if (ip != null) {
            ip.setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_ip"));
        }

        // Opens fully expanded, skips the collapsed stop on the way down, and cannot be swiped
        // away.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.getBehavior().setHalfExpandedRatio(0.1F);
        bottomSheetDialog.getBehavior().setHideable(false);
        bottomSheetDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag that settles half-open or collapsed is pushed straight back to fully
                // expanded, so the sheet always stays fully visible.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Does nothing once the activity is finishing, since a dialog cannot be attached to a window
     * that is going away.
     */
    public void show() {
        if (activity != null && !activity.isFinishing()) {

            // Reattaching the animation on each show restarts the spin after an earlier dismiss()
            // cleared it.
            rotate_view.setAnimation(rotateAnimation);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.show();
        }
    }

    /**
     * Clears the rotation first even when the activity is finishing. The dialog is closed only if
     * it is still on screen, so repeated calls are harmless.
     */
    public void dismiss() {
        if (rotateAnimation != null)
            rotate_view.clearAnimation();
        if (activity != null && !activity.isFinishing()) {
            if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        }
    }

}
