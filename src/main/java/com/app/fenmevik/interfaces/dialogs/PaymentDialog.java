/*
 * Builds a non-cancelable bottom sheet and shows it as soon as the object is constructed. The
 * runnable chooses the text. When it is null, the sheet shows the premium status strings. When it
 * is set, the sheet shows the payment success strings. The yes button dismisses the sheet and then
 * runs the runnable, if there is one. A state callback moves the sheet back to expanded whenever
 * it reaches half-expanded or collapsed.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenmevik.vpn.R;

public class PaymentDialog {
    /**
     * Kept in a field so the state callback and the button listener can reach the same sheet and
     * its behavior.
     */
    private BottomSheetDialog alertDialog;

    /**
     * Constructing the object is enough to show the sheet; success_function may be null.
     */
    public PaymentDialog(final Activity ac, final Runnable success_function) {
        initPaymentDialog(ac, success_function);
    }

    private void initPaymentDialog(final Activity ac, final Runnable success_function) {
        alertDialog = new BottomSheetDialog(ac, R.style.BottomSheetDialog);
        @SuppressLint("InflateParams") View dialog_view = ac.getLayoutInflater().inflate(R.layout.payment_dialog, null);
        Button dialog_btn_yes = dialog_view.findViewById(R.id.dyn_btn_yes);

        // Starts expanded with collapse skipped and hiding turned off, so a downward swipe cannot
        // dismiss the sheet.
        alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        alertDialog.getBehavior().setSkipCollapsed(true);
        // This ratio only affects the half-expanded state, which the callback below reverses.
        alertDialog.getBehavior().setHalfExpandedRatio(0.1f);
        alertDialog.getBehavior().setHideable(false);

        // Keep the sheet fully expanded
        alertDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Catches the two intermediate states the flags above still allow and snaps the
                // sheet back to expanded.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    alertDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        LottieAnimationView animationView = dialog_view.findViewById(R.id.anima);
        // Replays the animation from its start on each tap.
        animationView.setOnClickListener(v -> {
            animationView.playAnimation();
        });

        TextView title = dialog_view.findViewById(R.id.title);
        TextView description = dialog_view.findViewById(R.id.description);

        // Null selects the premium status text; any runnable selects the payment success text.
        if (success_function == null) {
            title.setText(ac.getResources().getString(R.string.menu_user_premium));
            description.setText(ac.getResources().getString(R.string.activePremium));
        } else {
            title.setText(ac.getResources().getString(R.string.success_payment));
            description.setText(ac.getResources().getString(R.string.success_payment_txt));
        }

        dialog_btn_yes.setOnClickListener(c -> {
            // The sheet is dismissed before the runnable runs, so the callback starts with the
            // sheet already closing.
            alertDialog.dismiss();
            if (success_function != null) {
                success_function.run();
            }
        });

        alertDialog.setContentView(dialog_view);
        // Back presses and outside taps cannot close the sheet; only the yes button does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
