/*
 * Final onboarding screen: it shows the answers picked in OnboardingQ1 while a timed progress bar
 * runs, then lets the user continue into MainActivity. initView wires the views, starts an endless
 * sideways scroll of the picked answers and starts a CountDownTimer. The timer's ticks raise the
 * bar and its text, and onFinish swaps the bar for a done animation and fades in the next button.
 * The next button starts fully transparent and its clicks are ignored until its alpha passes 0.5,
 * so the user can move forward only after the timer ends. onDestroy stops both the scroll loop and
 * the timer.
 */
package com.app.fenmevik.interfaces.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.adapters.QuestionsFinalAdapter;
import com.app.fenmevik.network.model.QuestionListModel;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.fenmevik.vpn.R;

import java.util.ArrayList;

public class OnboardingCustomizing extends AppCompatActivity {

    ArrayList<QuestionListModel> questionList = new ArrayList<>();
    private TextView actionNext;
    private LottieAnimationView animationDone;
    RecyclerView questionListRv;
    private TextView textViewProgress, status;
    private ProgressBar progressBar;

    /**
     * Tick counter, not a percent: each tick adds one and the bar shows progress * 100 / 21.
     */
    private int progress = 0;
    private ImageView iv_back;
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    private boolean onBackPress = false;
    private CountDownTimer countDownTimer;
    private final Handler rotateHandler = new Handler();

    private void initView() {

        try {
            if (DeviceUtils.isDeviceEligible()) {
                LottieAnimationView lottieAnimationView = findViewById(R.id.main_map);
                lottieAnimationView.setAnimation(R.raw.maps);
                lottieAnimationView.playAnimation();
            }
        } catch (Exception ignored) {

        }


        // Uses the static list that OnboardingQ1 filled with the selected answers, so this field
        // now refers to that same list object.
        questionList = AppConfigs.FinalQuestionList;
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> onBackPressed());
        iv_back.setVisibility(View.INVISIBLE);

        actionNext = findViewById(R.id.action_next);
        actionNext.setOnClickListener(v -> {
            if (actionNext.getAlpha() > 0.5f) {
                goNext();
            }
        });
        // Hidden at start; the alpha check in the click listener keeps it inert until onFinish
        // fades it in.
        actionNext.setAlpha(0f);

        textViewProgress = findViewById(R.id.text_view_progress);
        progressBar = findViewById(R.id.progress_bar);
        status = findViewById(R.id.status);
        animationDone = findViewById(R.id.animation_done);
        animationDone.setVisibility(View.GONE);
        textViewProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        questionListRv = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        questionListRv.setLayoutManager(layoutManager);

        QuestionsFinalAdapter questionsFinalAdapter = new QuestionsFinalAdapter(this, questionList);
        questionListRv.setAdapter(questionsFinalAdapter);
        startRotating();


        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        textViewProgress.setText("0%");
        updateProgressBar();
    }

    private void goNext() {
        // Stores 1 under OnboardingPass before leaving; finish then closes this screen once
        // MainActivity is started.
        PreferencesUtils.setIntPref("OnboardingPass", 1);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("START_AFTER_ONBOARD");
        startActivity(intent);
        finish();
    }

    private void updateProgressBar() {
        // Shows the starting value before the first tick; progress is still 0 when this is called
        // from initView.
        progressBar.setProgress(progress);
        textViewProgress.setText(progress + "%");


        // 13000 ms in total with a tick every 600 ms; 13000 / 600 is about 21.7, which is why
        // ticks are scaled by 21 so the bar ends near 100.
        countDownTimer = new CountDownTimer(6500 * 2, 300 * 2) {
            @Override
            public void onTick(long millisRemaining) {
                progress++;
                // Example: after 7 ticks the bar gets 700 / 21 = 33; the text reads the bar back,
                // so it shows the value the bar accepted.
                progressBar.setProgress(progress * 100 / 21);
                textViewProgress.setText(String.format("%d %s", progressBar.getProgress(), "%"));
            }

            @Override
            public void onFinish() {

                progress++;
                // Forces the end state to exactly 100, whatever the last tick reached.
                progressBar.setProgress(100);
                textViewProgress.setText(String.format("%d %s", progressBar.getProgress(), "%"));

                iv_back.setVisibility(View.GONE);
                animationDone.setVisibility(View.VISIBLE);
                animationDone.playAnimation();
                textViewProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                status.setText(R.string.customized_now);

                // Starts the fade only while the button is still hidden, so a button that is
                // already visible is not animated again.
                if (actionNext.getAlpha() < 0.3f) {
                    actionNext.animate().alpha(1f).setDuration(1500).start();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Each run scrolls the strip 3 px sideways and re-posts itself a frame (16 ms) later, so the
     * strip keeps moving until onDestroy stops the loop.
     */
    public void startRotating() {
        rotateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                questionListRv.scrollBy(3, 0);
                rotateHandler.postDelayed(this, 16);
            }
        }, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_customizing);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the strip's loop and the progress timer, which would otherwise outlive the screen.
        rotateHandler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, a second press at 1.5 s exits, but one at 2.5 s
        // finds the flag reset and shows the toast again.
        if (onBackPress) {
            super.onBackPressed();
            // After the default back handling, the task is also sent to the background and this
            // activity is finished.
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
