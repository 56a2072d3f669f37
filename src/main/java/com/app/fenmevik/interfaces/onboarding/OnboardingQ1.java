/*
 * Builds six fixed answer rows, toggles each row's selected flag on tap, and shows the next button
 * only while at least one row is selected. Taps come back from QuestionsAdapter through the click
 * callback, which flips the flag, redraws that row and calls updateContinue to fade the button in
 * or out. On next, the selected rows are appended in list order to AppConfigs.FinalQuestionList
 * and OnboardingP1 is started.
 */
package com.app.fenmevik.interfaces.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.interfaces.adapters.QuestionsAdapter;
import com.app.fenmevik.network.model.QuestionListModel;
import com.app.fenmevik.utils.AppConfigs;
import com.fenmevik.vpn.R;

import java.util.ArrayList;

/**
 * Multi-select question screen. The items selected here are copied into
 * AppConfigs.FinalQuestionList for OnboardingCustomizing to show.
 */
public class OnboardingQ1 extends AppCompatActivity {

    ArrayList<QuestionListModel> questionList = new ArrayList<>();
    TextView action_next;

    private boolean onBackPress = false;
    private QuestionsAdapter questionsAdapter;

    private void initView() {
        // getQuestionList appends to the field and returns that same list, so this is one list and
        // not a copy.
        questionList = getQuestionList();

        // A fresh list on every creation, so answers from an earlier run of this screen are
        // dropped before new ones are added.
        AppConfigs.FinalQuestionList = new ArrayList<>();

        // Back Button
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        // Next Button
        action_next = findViewById(R.id.action_next);
        action_next.setAlpha(0f);
        action_next.setOnClickListener(v -> {
            // Alpha doubles as the enabled state: taps during the early part of the fade-in, or
            // once the button has faded out, do nothing.
            if (action_next.getAlpha() > 0.5f) {
                // Only selected rows are copied, in display order; for example, picking rows 0 and
                // 4 adds those two models in that order.
                for (QuestionListModel questionListModel : questionList) {
                    if (questionListModel.isSelected()) {
                        AppConfigs.FinalQuestionList.add(questionListModel);
                    }
                }
                Intent intent = new Intent(this, OnboardingP1.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Questions List
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The adapter is given exactly the six items built in getQuestionList.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        questionsAdapter = new QuestionsAdapter(this, questionList, clickedIndex -> {
            // Flips the flag on the model in the list itself, so the next button's loop sees the
            // change without any copy.
            questionList.get(clickedIndex).setSelected(!questionList.get(clickedIndex).isSelected());
            // Rebinds only the tapped row so it shows its new state.
            questionsAdapter.notifyItemChanged(clickedIndex);
            updateContinue();
        });
        recyclerView.setAdapter(questionsAdapter);
    }


    /**
     * Scans for any selected row and returns at the first one found; falling out of the loop means
     * none is selected.
     */
    private void updateContinue() {
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).isSelected()) {
                // Fades in only from a hidden state, so further selections do not restart the
                // animation of a button that is already visible.
                if (action_next.getAlpha() < 0.3f) {
                    action_next.animate().alpha(1f).setDuration(1000).start();
                }
                return;
            }
        }

        // Example: unselecting the last chosen row finds alpha at 1, so the button fades to 0 over
        // 500 ms.
        if (action_next.getAlpha() > 0.3f) {
            action_next.animate().alpha(0f).setDuration(500).start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_q1);
        initView();
    }

    private ArrayList<QuestionListModel> getQuestionList() {
        // Every row is created unselected, matching the next button's hidden start.
        questionList.add(new QuestionListModel(103, getString(R.string.enhance_network_security), R.drawable.intro_103, false));
        questionList.add(new QuestionListModel(102, getString(R.string.use_social_networks), R.drawable.intro_102, false));
        questionList.add(new QuestionListModel(107, getString(R.string.traiding), R.drawable.intro_107, false));
        questionList.add(new QuestionListModel(108, getString(R.string.safe_travel), R.drawable.intro_108, false));
        questionList.add(new QuestionListModel(101, getString(R.string.play_games), R.drawable.intro_101, false));
        questionList.add(new QuestionListModel(106, getString(R.string.other_purposes), R.drawable.intro_106, false));
        return questionList;
    }

    @Override
    public void onBackPressed() {
        // A second press within two seconds of the first exits; the reset posted below reopens the
        // window.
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
