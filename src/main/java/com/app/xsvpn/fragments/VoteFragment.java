/*
 * Allows one vote per calendar month for a server location. The choice and the time of the vote
 * are kept in private SharedPreferences. updateDesign reads the stored vote time and either locks
 * the screen with a live countdown to the first of next month, or lets the user pick a server in
 * VoteServersFragment and submit it through ApiJobHandler. Picking saves the name and code at
 * once, but only submitting saves the timestamp that causes the lock. After submitting, and when
 * the countdown reaches zero, updateDesign runs again to redraw the screen.
 */
package com.app.xsvpn.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.dialogs.ProcessDialog;
import com.app.fenmevik.fragments.VoteServersFragment;
import com.app.xsvpn.network.api.ApiJobHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class VoteFragment extends Fragment {

    public static final String FRAGMENT_NAME = "VoteFragment";
    /**
     * The preferences file holds the last vote's time, server name and country code.
     */
    private static final String PREFS_NAME = "VotePrefs";
    private static final String LAST_VOTE_TIME = "lastVoteTime";
    private static final String LAST_VOTE_NAME = "lastVoteName";
    private static final String LAST_VOTE_CODE = "lastVoteCode";

    private View currentFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    CardView location;
    TextView time, vote_count, vote_country;
    View timer_layout;
    ImageView is_server_image;
    Button send_vote;

    private Handler handler;
    private Runnable updateRemainingTimeRunnable;
    private SharedPreferences sharedPreferences;
    private ProcessDialog processDialog;
    /**
     * Set only when a server is picked during this view's lifetime. It decides whether the button
     * submits or opens the picker.
     */
    private boolean selectedVote = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        currentFragmentView = inflater.inflate(R.layout.fragment_vote, container, false);
        initVariables();
        return currentFragmentView;
    }

    private void initVariables() {
        // The host activity must implement ChangeFragmentListener, or this cast throws
        // ClassCastException.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        currentFragmentView.findViewById(R.id.imgBack).setOnClickListener(v -> changeFragmentListener.backFragment());
        location = currentFragmentView.findViewById(R.id.is_server_holder);
        vote_count = currentFragmentView.findViewById(R.id.vote_count);
        send_vote = currentFragmentView.findViewById(R.id.send_vote);
        timer_layout = currentFragmentView.findViewById(R.id.timer_layout);
        time = currentFragmentView.findViewById(R.id.time);
        vote_country = currentFragmentView.findViewById(R.id.vote_country);
        is_server_image = currentFragmentView.findViewById(R.id.is_server_image);
        sharedPreferences = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        processDialog = new ProcessDialog(requireActivity());
        updateDesign();
    }

    private void updateDesign() {
        // Locking follows the calendar month, and the countdown runs to the first of the next
        // month, when the screen is re-evaluated.
        if (hasVotedThisMonth()) {
            long remainingTime = getTimeRemainingForNextVote();
            String remainingText = formatTimeRemaining(remainingTime);
            timer_layout.setVisibility(View.VISIBLE);
            time.setText(remainingText);
            // The count shown is 1 when locked and 0 when open.
            vote_count.setText(String.format(getResources().getString(R.string.vote_count), 1));
            send_vote.setEnabled(false);
            send_vote.setText(getResources().getString(R.string.already_voted));
            send_vote.setBackground(getResources().getDrawable(R.drawable.bg_btn_cold));
            location.setEnabled(false);
            vote_country.setText(getVoteName());
            Glide.with(requireActivity())
                    .load("https://cdn.ipregistry.co/flags/twemoji/" + getVoteCode().toLowerCase(Locale.ROOT) + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(is_server_image);

            // A new handler and a new runnable are created on each locked redraw. onDestroyView
            // removes only the latest ones.
            handler = new Handler(Looper.getMainLooper());
            updateRemainingTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    long remaining = getTimeRemainingForNextVote();
                    // Once the deadline passes, updateDesign sees a new month and switches to the
                    // open layout, which also ends the ticking.
                    if (remaining > 0) {
                        time.setText(formatTimeRemaining(remaining));
                        handler.postDelayed(this, 1000);
                    } else {
                        updateDesign();
                    }
                }
            };
            handler.post(updateRemainingTimeRunnable);
        } else {
            location.setEnabled(true);
            send_vote.setEnabled(true);
            timer_layout.setVisibility(View.GONE);
            vote_count.setText(String.format(getResources().getString(R.string.vote_count), 0));
            send_vote.setText(getResources().getString(R.string.select_location));
            send_vote.setBackground(getResources().getDrawable(R.drawable.bg_btn_cold));
            //Change Location
            location.setOnClickListener(v -> changeFragmentListener.changeFragment(FRAGMENT_NAME, new VoteServersFragment(), "VoteServersFragment", false));

            // The listener is set statically on VoteServersFragment. The name and code are saved
            // here, before any submit, so getVoteName returns the last pick even if it was never
            // submitted.
            VoteServersFragment.setVoteChangeServerListener(selectedServer -> {
                send_vote.setText(getResources().getString(R.string.submit_your_vote));
                send_vote.setBackground(getResources().getDrawable(R.drawable.bg_btn_add));
                try {
                    vote_country.setText(selectedServer.getString("name"));
                    Glide.with(requireActivity())
                            .load("https://cdn.ipregistry.co/flags/twemoji/" + selectedServer.getString("code").toLowerCase(Locale.ROOT) + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(is_server_image);

                    saveVoteData(selectedServer.getString("name"), selectedServer.getString("code"));
                } catch (JSONException e) {
                }
                selectedVote = true;
            });

            //Submit vote
            send_vote.setOnClickListener(v -> {
                if (selectedVote) {
                    // Only the timestamp causes the lock. hasVotedThisMonth becomes true from this
                    // point.
                    saveVoteDate();
                    processDialog.show(1);
                    //Make api call
                    ApiJobHandler.setVote(requireActivity(), getVoteName());
                    // The dialog is held for 3500 ms without waiting for the API call, then the
                    // screen redraws in the locked state.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        processDialog.dismiss();
                        // The screen may have been left in the meantime.
                        if (isAdded())
                            updateDesign();
                    }, 3500);
                } else {
                    changeFragmentListener.changeFragment(FRAGMENT_NAME, new VoteServersFragment(), "VoteServersFragment", false);
                }
            });
        }
    }

    private boolean hasVotedThisMonth() {
        // -1 marks "never voted", since no real vote time is stored as -1.
        long lastVoteTime = sharedPreferences.getLong(LAST_VOTE_TIME, -1);
        if (lastVoteTime == -1) {
            return false;
        }

        // Month and year are compared in the device's default time zone. A vote on 31 January
        // therefore stops locking on 1 February, one day later.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar lastVoteCalendar = Calendar.getInstance();
        lastVoteCalendar.setTimeInMillis(lastVoteTime);

        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int lastVoteMonth = lastVoteCalendar.get(Calendar.MONTH);
        int lastVoteYear = lastVoteCalendar.get(Calendar.YEAR);

        return currentMonth == lastVoteMonth && currentYear == lastVoteYear;
    }

    private void saveVoteDate() {
        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_VOTE_TIME, currentTime);
        editor.apply();
    }

    private void saveVoteData(String voteName, String voteCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_VOTE_NAME, voteName);
        editor.putString(LAST_VOTE_CODE, voteCode);
        editor.apply();
    }

    private String getVoteName() {
        return sharedPreferences.getString(LAST_VOTE_NAME, "Select One!");
    }

    private String getVoteCode() {
        return sharedPreferences.getString(LAST_VOTE_CODE, "");
    }

    /**
     * Returns the milliseconds until midnight on the first of the month after the vote, or 0 if no
     * vote has been stored. For a vote on 15 March at 14:30, the time is moved to 1 March 00:00
     * and then forward one month to 1 April 00:00.
     */
    private long getTimeRemainingForNextVote() {
        long lastVoteTime = sharedPreferences.getLong(LAST_VOTE_TIME, -1);
        if (lastVoteTime == -1) {
            return 0;
        }

        Calendar lastVoteCalendar = Calendar.getInstance();
        lastVoteCalendar.setTimeInMillis(lastVoteTime);
        // Voting opens again at midnight on the first of the month after the vote.
        lastVoteCalendar.set(Calendar.DAY_OF_MONTH, 1);
        lastVoteCalendar.set(Calendar.HOUR_OF_DAY, 0);
        lastVoteCalendar.set(Calendar.MINUTE, 0);
        lastVoteCalendar.set(Calendar.SECOND, 0);
        lastVoteCalendar.set(Calendar.MILLISECOND, 0);
        lastVoteCalendar.add(Calendar.MONTH, 1);

        long nextVoteTime = lastVoteCalendar.getTimeInMillis();
        long currentTime = System.currentTimeMillis();

        // The result becomes zero or negative once the new month has begun.
        return nextVoteTime - currentTime;
    }

    /**
     * Splits milliseconds into whole days, hours, minutes and seconds, truncating. For example,
     * 90061000 ms is 90061 s, 1501 min and 25 h, which gives "1 D : 1 H : 1 M : 1 S".
     */
    private String formatTimeRemaining(long timeInMillis) {
        long totalSeconds = timeInMillis / 1000;
        long totalMinutes = totalSeconds / 60;
        long totalHours = totalMinutes / 60;
        long totalDays = totalHours / 24;

        long days = totalDays;
        long hours = totalHours % 24;
        long minutes = totalMinutes % 60;
        long seconds = totalSeconds % 60;

        return days + " D : " + hours + " H : " + minutes + " M : " + seconds + " S";
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the screen.
        if (handler != null)
            handler.removeCallbacks(updateRemainingTimeRunnable);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale, since a configuration change can reset it.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}
