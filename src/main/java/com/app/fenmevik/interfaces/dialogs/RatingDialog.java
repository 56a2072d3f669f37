/*
 * Decides on construction whether to offer a rating prompt. If so, it shows a bottom sheet with a
 * star bar ahead of the Play in-app review. checkReview counts constructions in preferences. When
 * the seen flag is still "false" and the count reaches the threshold in AppConfigs.APP_DATA, it
 * applies the status rule. If the rule passes, it requests review info asynchronously and shows
 * the sheet only after that request succeeds. Ratings of four or more launch the review flow with
 * the stored result and set the seen flag, which stops later prompts. Lower ratings only show
 * thanks and close the sheet.
 */
package com.app.fenmevik.interfaces.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.xsvpn.network.api.ApiJobHandler;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.Random;

public class RatingDialog {

    private BottomSheetDialog bottomSheetDialog;
    private Activity ac;
    private RatingBar rateBar;
    /**
     * Created only when the prompt qualifies; the click handler uses it together with m_task.
     */
    ReviewManager manager;
    /**
     * Successful review-info request, stored before the sheet is shown so the click handler can
     * read its result.
     */
    Task<ReviewInfo> m_task;


    public RatingDialog(final Activity ac) {
        this.ac = ac;
        initRatingDialog(ac);
    }

    private void initRatingDialog(final Activity ac) {
        // Reapplies the locale Lingver currently holds to this activity, so the sheet's strings
        // use it.
        Lingver.getInstance().setLocale(ac, Lingver.getInstance().getLocale());
        bottomSheetDialog = new BottomSheetDialog(ac, R.style.BottomSheetDialog);

        bottomSheetDialog.setContentView(R.layout.dialog_rating);

        Button dialog_btn_click = bottomSheetDialog.findViewById(R.id.dct_btn_click);

        View dialog_btn_cancel = bottomSheetDialog.findViewById(R.id.dct_cancel);

        rateBar = bottomSheetDialog.findViewById(R.id.rateBar);

        rateBar.setOnRatingBarChangeListener((ratingBar, rating, b) -> {
            // The rating is rounded, so 0.5 already gives the active button look, while the click
            // check below uses the raw value and still shakes at 0.5.
            if (Math.round(rating) >= 1) {
                dialog_btn_click.setBackground(ac.getResources().getDrawable(R.drawable.bg_btn_add, ac.getTheme()));
                dialog_btn_click.setText(ac.getResources().getString(R.string.rate_now));
            } else {
                dialog_btn_click.setBackground(ac.getResources().getDrawable(R.drawable.bg_btn_cold, ac.getTheme()));
                dialog_btn_click.setText(ac.getResources().getString(R.string.select_rate));
            }
        });

        dialog_btn_cancel.setOnClickListener(v-> bottomSheetDialog.dismiss());

        dialog_btn_click.setOnClickListener(click -> {
            // Below one star the bar shakes instead of submitting.
            if (rateBar.getRating() >= 1.0f) {
                // Four or five stars go to the Play review flow; one to three stars only show the
                // thanks message.
                if (rateBar.getRating() >= 4) {
                    ReviewInfo reviewInfo = m_task.getResult();

                    manager.launchReviewFlow(this.ac, reviewInfo);
                    // Sets the flag that checkReview tests, so this prompt is not offered again.
                    PreferencesUtils.setStringSinglePref("user_saw_in_app_review_40", "true");
                    ApiJobHandler.setEvent(this.ac, "GOOGLE_REVIEW_SUCCESSFUL", "user rate to application");
                    Toast.makeText(ac, ac.getResources().getString(R.string.rating_thanks), Toast.LENGTH_LONG).show();
                    bottomSheetDialog.dismiss();
                } else {
                    Toast.makeText(ac, ac.getResources().getString(R.string.rating_thanks), Toast.LENGTH_LONG).show();
                    bottomSheetDialog.dismiss();
                }
            } else {
                Animation shake = AnimationUtils.loadAnimation(this.ac, R.anim.shake);
                rateBar.startAnimation(shake);
            }
        });
        // Same expanded-only setup as the payment sheet: collapse is skipped and hiding is
        // disabled.
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.getBehavior().setSkipCollapsed(true);
        bottomSheetDialog.getBehavior().setHalfExpandedRatio(0.1f);
        bottomSheetDialog.getBehavior().setHideable(false);

        // Keep the sheet fully expanded
        bottomSheetDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Runs last, once the sheet is fully configured, because its callback may show the sheet.
        checkReview();
    }

    private void checkReview() {
        // A failed parse or a missing config key ends the check with no sheet shown; the counter
        // is already written if the stored value parsed.
        try {
            // The counter is stored as a string and a missing key counts as 0; for example, a
            // stored 4 is written back as 5.
            final int current_app_open_step = Integer.parseInt(PreferencesUtils.getStringSinglePrefs("user_app_open_steps", "0"));
            PreferencesUtils.setStringSinglePref("user_app_open_steps", String.valueOf(current_app_open_step + 1));

            // Rereads the value just written, so with a threshold of 5 the prompt first qualifies
            // on the fifth construction.
            if (PreferencesUtils.getStringSinglePrefs("user_saw_in_app_review_40", "false").equals("false")
                    && Integer.parseInt(PreferencesUtils.getStringSinglePrefs("user_app_open_steps", "0"))
                    >= Integer.parseInt(AppConfigs.APP_DATA.getString("google_review_show_steps"))) {
                if (shouldShowGoogleDialog(AppConfigs.APP_DATA.getString("google_review_show_status"))) {
                    manager = ReviewManagerFactory.create(ac);
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    // The listener fires later, possibly after the activity has finished, which
                    // showDialog checks before showing.
                    request.addOnCompleteListener(m_task -> {
                        if (m_task.isSuccessful()) {
                            this.m_task = m_task;
                            showDialog();
                        } else {
                            ApiJobHandler.setEvent(ac, "GOOGLE_REVIEW_NOT_SUCCESSFUL", "error in google review loader");
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void showDialog() {
        // Does not show the sheet if the activity is finishing or either field is unset.
        if (bottomSheetDialog != null && ac != null && !ac.isFinishing()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * "enable" always proceeds, "random" proceeds on a one-in-two chance, and any other value
     * never proceeds.
     */
    private boolean shouldShowGoogleDialog(final String google_review_show_status) {
        if (google_review_show_status.equals("enable")) {
            return true;
        } else if (google_review_show_status.equals("random")) {
            // Draws from 0 to 9 and accepts the five even values.
            int randomNumber = new Random().nextInt(10);
            return randomNumber % 2 == 0;
        } else {
            return false;
        }

    }
}
