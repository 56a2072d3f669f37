/*
 * First onboarding screen: it fades in the logo, two titles and a next button in sequence, offers
 * a language dialog, and opens OnboardingSecondActivity when next is tapped. The map animation is
 * played only on eligible devices, and any exception from that step is ignored. The next button
 * ignores taps until its alpha is above 0.8, which happens late in its fade from 1500 to 2000 ms.
 */
package com.app.fenmevik.interfaces.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.app.fenmevik.interfaces.dialogs.LanguageDialog;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DeviceUtils;
import com.fenmevik.vpn.R;

public class OnboardingStartActivity extends AppCompatActivity {

    View title1, title2, action_next, logo, language;

    private boolean onBackPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_start);


        try {
            if (DeviceUtils.isDeviceEligible()) {
                LottieAnimationView lottieAnimationView = findViewById(R.id.main_map);
                lottieAnimationView.setAnimation(R.raw.maps);
                lottieAnimationView.playAnimation();
            }
        } catch (Exception ignored) {

        }

        logo = findViewById(R.id.img_logo);
        title1 = findViewById(R.id.title_1);
        title2 = findViewById(R.id.title_2);
        action_next = findViewById(R.id.action_next);
        language = findViewById(R.id.language);


        language.setOnClickListener(v -> {
            // A new dialog is created on each tap, and the tap is logged under
            // CHANGE_LANGUAGE_INTRO right after show is called.
            LanguageDialog languageDialog = new LanguageDialog(this);
            languageDialog.show(getSupportFragmentManager(), "Language");
            AppConfigs.logClickEvent("CHANGE_LANGUAGE_INTRO");
        });

        startAnim();
        action_next.setOnClickListener(v -> {
            if (action_next.getAlpha() > 0.8f) {
                Intent intent = new Intent(this, OnboardingSecondActivity.class);
                // finish below closes this screen once the next one is started, so it is not kept
                // behind it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }


    private void startAnim() {
        logo.setAlpha(0f);
        // Delays step by 500 ms so each 500 ms fade starts as the previous one ends, with the
        // button last at 1500 ms.
        logo.animate().alpha(1f).setDuration(500).start();

        title1.setAlpha(0f);
        title1.animate().alpha(1f).setDuration(500).setStartDelay(500).start();

        title2.setAlpha(0f);
        title2.animate().alpha(1f).setDuration(500).setStartDelay(1000).start();

        action_next.setAlpha(0f);
        action_next.animate().alpha(1f).setDuration(500).setStartDelay(1500).start();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Off and on times in ms, beginning with an off delay: five pulses over 6300 ms in total,
        // played once because the repeat index is -1.
        long[] vibrationPattern = {1000, 100, 1000, 100, 1000, 100, 1000, 100, 1700, 200};
        vibrator.vibrate(vibrationPattern, -1);
    }


    @Override
    public void onBackPressed() {
        if (onBackPress) {
            super.onBackPressed();
            moveTaskToBack(true);
            finish();
        } else {
            this.onBackPress = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            // A second press within this 2000 ms window exits; after it passes, the flag is false
            // again and the next press shows the toast anew.
            new Handler(Looper.getMainLooper()).postDelayed(() -> onBackPress = false, 2000);
        }
    }
}
