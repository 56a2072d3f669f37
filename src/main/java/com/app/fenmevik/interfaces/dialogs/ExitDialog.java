/*
 * A bottom-sheet confirmation for leaving the app, built and shown when the object is created. It
 * reuses the shared yes/no layout with an exit animation and hides the layout's native ad slot.
 * "Yes" closes the sheet and finishes the activity that opened it. "No", the close image, back
 * press or an outside tap only close the sheet.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;

public class ExitDialog {

    private BottomSheetDialog alertDialog;

    public ExitDialog(Activity activity) {
        initExitDialog(activity);
    }

    private void initExitDialog(Activity activity) {

        alertDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);
        TextView des = dialog.findViewById(R.id.dyn_tv_description);
        Button btn_yes = dialog.findViewById(R.id.dyn_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dyn_btn_no);
        LottieAnimationView animationView = dialog.findViewById(R.id.animation);
        animationView.setAnimation(R.raw.exit_dialog);
        animationView.playAnimation();
        // The ad slot is hidden, so the prompt shows only the animation, the question and the
        // buttons.
        dialog.findViewById(R.id.dyn_native_ads_holder).setVisibility(View.GONE);
        // This handler calls dismiss without the isShowing guard the two buttons use.
        dialog.findViewById(R.id.close_btn).setOnClickListener(e -> alertDialog.dismiss());

        des.setText(activity.getResources().getString(R.string.are_you_want_exit_application));
        btn_no.setText(activity.getResources().getString(R.string.no_cancel));
        btn_yes.setText(activity.getResources().getString(R.string.yes_exit));

        btn_no.setOnClickListener(e -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        // The sheet is dismissed before finish(), so its window closes before the activity that
        // owns it goes away.
        btn_yes.setOnClickListener(e -> {

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            activity.finish();
        });

        // Fully expanded, no collapsed stop, and it cannot be dragged off-screen.
        alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        alertDialog.getBehavior().setSkipCollapsed(true);
        alertDialog.getBehavior().setHalfExpandedRatio(0.1F);
        alertDialog.getBehavior().setHideable(false);
        alertDialog.setContentView(dialog);
        // Back press and outside taps only close the sheet; the activity keeps running.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
}
