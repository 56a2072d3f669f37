/*
 * Intro screen that fades in three titles and then a next button, and opens OnboardingQ1 when next
 * is tapped. A background map animation is played only when DeviceUtils.isDeviceEligible is true.
 * Any exception from that step is swallowed, so the screen still shows without it.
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
import com.app.fenmevik.utils.DeviceUtils;
import com.fenmevik.vpn.R;

public class OnboardingSecondActivity extends AppCompatActivity {
    View title1, title2, title3, action_next;

    private boolean onBackPress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_second);


        try {
            if (DeviceUtils.isDeviceEligible()) {
                LottieAnimationView lottieAnimationView = findViewById(R.id.main_map);
                lottieAnimationView.setAnimation(R.raw.maps);
                lottieAnimationView.playAnimation();
            }
        } catch (Exception ignored) {

        }

        title1 = findViewById(R.id.title_1);
        title2 = findViewById(R.id.title_2);
        title3 = findViewById(R.id.title_3);
        action_next = findViewById(R.id.action_next);

        startAnim();
        action_next.setOnClickListener(v -> {
            // Taps count only once the button's alpha is above 0.8, which is near the end of its
            // fade; that fade starts at 1200 ms and lasts 500 ms.
            if (action_next.getAlpha() > 0.8f) {
                Intent intent = new Intent(this, OnboardingQ1.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }


    private void startAnim() {
        title1.setAlpha(0f);
        // Start delays of 0, 500 and 1000 ms make each title begin as the previous one finishes
        // its 500 ms fade.
        title1.animate().alpha(1f).setDuration(500).start();

        title2.setAlpha(0f);
        title2.animate().alpha(1f).setDuration(500).setStartDelay(500).start();

        title3.setAlpha(0f);
        title3.animate().alpha(1f).setDuration(500).setStartDelay(1000).start();

        action_next.setAlpha(0f);
        // Starts at 1200 ms, before title3 ends at 1500 ms, so the last two fades overlap by 300
        // ms.
        action_next.animate().alpha(1f).setDuration(500).setStartDelay(1200).start();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Alternating off and on times in ms, beginning with an off delay: four pulses over 4200
        // ms in total; repeat index -1 plays the pattern once.
        long[] vibrationPattern = {700, 100, 500, 100, 1000, 100, 1500, 200};
        vibrator.vibrate(vibrationPattern, -1);
    }


    @Override
    public void onBackPressed() {
        // Double-press exit: the flag is cleared by a post two seconds after the first press.
        if (onBackPress) {
            super.onBackPressed();
            moveTaskToBack(true);
            finish();
        } else {
            this.onBackPress = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPress = false;
                }
            }, 2000);
        }
    }
}
