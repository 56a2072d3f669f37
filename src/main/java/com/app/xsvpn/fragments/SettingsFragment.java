/*
 * Settings screen that shows a usage dashboard (a streak donut, streak and weekly-time texts, and
 * a per-day bar chart) and connects menu rows to dialogs, sub-screens and external intents.
 * onCreateView reapplies the stored locale and inflates the layout, then initVariables binds views
 * and listeners. Views must be bound before checkPremium and updateDashboard run, because both
 * read them. The premium flag in AppConfigs decides which of the two header views is visible and
 * whether the dashboard shows StreakHelper figures or placeholders. Header and dashboard are
 * refreshed on onResume and when the activity-scoped SharedViewModel posts a true purchase update.
 */
package com.app.xsvpn.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.SharedViewModel;
import com.app.fenmevik.interfaces.dialogs.LanguageDialog;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.fenmevik.interfaces.dialogs.UpdateDialog;
import com.app.xsvpn.network.NetworkUtils;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.xsvpn.utils.charts.BarData;
import com.app.xsvpn.utils.charts.ChartProgressBar;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SettingsFragment extends Fragment {
    public final static String FRAGMENT_NAME = "SettingsFragment";
    /**
     * not_premium and premium are two header views; checkPremium keeps exactly one of them
     * visible, and both open the paywall when clicked.
     */
    private View currentFragmentView, not_premium, premium;
    private SharedViewModel sharedViewModel;
    //DashBoard
    private DonutProgress donutProgress;
    private TextView currentStreakTXT, longestStreakTXT, weekTimeTXT;
    private ChartProgressBar weekChart;
    private ChangeFragmentListener changeFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reapplies the locale held by Lingver to this context before inflating, so the layout's
        // strings resolve in the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        currentFragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        initVariables();
        return currentFragmentView;
    }

    private void initVariables() {
        // The hosting activity must implement ChangeFragmentListener, otherwise this cast throws
        // when the view is created.
        changeFragmentListener = ((ChangeFragmentListener) requireActivity());
        donutProgress = currentFragmentView.findViewById(R.id.donut_progress);
        currentStreakTXT = currentFragmentView.findViewById(R.id.currentStreak);
        longestStreakTXT = currentFragmentView.findViewById(R.id.longestStreak);
        weekTimeTXT = currentFragmentView.findViewById(R.id.weekTime);
        weekChart = currentFragmentView.findViewById(R.id.ChartProgressBar);
        not_premium = currentFragmentView.findViewById(R.id.as_ib_premium);
        premium = currentFragmentView.findViewById(R.id.as_is_premium);
        not_premium.setOnClickListener(view -> showPaywall());
        premium.setOnClickListener(view -> showPaywall());
        // Must come after not_premium and premium are found, since checkPremium calls
        // setVisibility on both.
        checkPremium();
        // Each time the view is built for a non-premium user, the kill switch and stable
        // connection flags and both DNS options are set to off, whatever was stored before.
        if(!AppConfigs.isPremium.get()) {
            PreferencesUtils.setBooleanPref("KillSwitchACT",false);
            PreferencesUtils.setBooleanPref("StableConnection",false);
            DNSUtils.setAdBlockDNS(false);
            DNSUtils.setSmartDNS(false);
        }

        currentFragmentView.findViewById(R.id.language).setOnClickListener(view -> {
            new LanguageDialog(requireActivity()).show(getParentFragmentManager(), "Language");
            AppConfigs.logClickEvent("CHANGE_LANGUAGE_MENU");
        });
        // These four rows differ only in the fragment instance and tag they hand to the activity
        // listener; each click builds a new fragment instance.
        currentFragmentView.findViewById(R.id.relDns).setOnClickListener(view -> changeFragmentListener.changeFragment("settings", new DNSFragment(), "DNSFragment", false));
        currentFragmentView.findViewById(R.id.connectionSettings).setOnClickListener(view -> changeFragmentListener.changeFragment("settings", new ConnectionSettingsFragment(), "ConnectionSettingsFragment", false));
        currentFragmentView.findViewById(R.id.Profile).setOnClickListener(view -> changeFragmentListener.changeFragment("settings", new ProfileFragment(), "ProfileFragment", false));
        currentFragmentView.findViewById(R.id.vote_settings).setOnClickListener(view -> {
            changeFragmentListener.changeFragment("settings", new VoteFragment(), "VoteFragment", false);
            });
        currentFragmentView.findViewById(R.id.redeem).setOnClickListener(view -> {
            try {
                // Any exception, such as no app handling the view intent, is swallowed, and the
                // click is logged only when startActivity returns normally.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem")));
                AppConfigs.logClickEvent("REDEEM_CODE");
            } catch (Exception ignored) {
            }
        });
        currentFragmentView.findViewById(R.id.support).setOnClickListener(view -> {
            // Email support is premium-only; non-premium users get the paywall instead.
            if(!AppConfigs.isPremium.get()) {
                showPaywall();
            } else {
                // The address comes from the "Support_email" preference with a fallback, and is
                // URI-encoded before it is appended to the mailto scheme.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(PreferencesUtils.getStringSinglePrefs("Support_email", "support@mail.example"))));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Tunnel Support");
                intent.putExtra(Intent.EXTRA_TEXT, "Send From Android");
                startActivity(Intent.createChooser(intent, "Send email via..."));
            }
        });
        currentFragmentView.findViewById(R.id.share).setOnClickListener(view -> {
            try {
                String shareMessage = "Hello! I've just started using the fantastic Acme Tunnel app for Android. \uD83C\uDF10 It's been a game-changer for me!\n" +
                        "\n" +
                        "If you're interested, you can download it here:\n" +
                        UpdateDialog.UPDATE_LINK +
                        "\n" +
                        "Stay updated on tips and news by joining our Telegram channel: https://t.me/acmetunnelapp.\n" +
                        "\n" +
                        "Thanks for considering it!";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                intent.setType("text/plain");
                // The share intent is started without a chooser; any failure shows an error toast
                // carrying the exception text.
                startActivity(intent);
                AppConfigs.logClickEvent("SHARE_SIDE_BAR");
            } catch (Exception err) {
                NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", err.toString());
            }
        });

        currentFragmentView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme needs a store app to handle it; if none does, the catch
                    // shows the error toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_APP_ID")));
                    AppConfigs.logClickEvent("RATE_US_SIDE_BAR");
                } catch (Exception err) {
                    NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", err.toString());
                }
            }
        });
        currentFragmentView.findViewById(R.id.privacy).setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getString throws JSONException when the key is absent, so a missing config entry
                // and a missing handler end in the same toast.
                intent.setData(Uri.parse(AppConfigs.APP_DATA.getString("privacy_policies_url")));
                startActivity(intent);
            } catch (Exception err) {
                NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", err.toString());
            }
        });
        currentFragmentView.findViewById(R.id.telegram).setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppConfigs.APP_DATA.getString("telegram_channel")));
                startActivity(intent);
            } catch (Exception err) {
                NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", err.toString());
            }
        });
        // The dashboard is filled once here, before the observer exists, so the first display does
        // not wait for a purchase update.
        updateDashboard();
        // The ViewModel is scoped to the activity, so purchase updates posted elsewhere in it
        // reach this fragment; observing with the view lifecycle owner stops delivery once the
        // view is destroyed.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        sharedViewModel.getPurchaseUpdate().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean update) {
                // Only a true value refreshes the header and dashboard; false is ignored.
                if (update) {
                    checkPremium();
                    updateDashboard();
                }
            }
        });

    }

    private void updateDashboard() {
        // Returns early when the views have not been bound yet.
        if (donutProgress == null) return;
        // Placeholders appear only for non-premium users while "premium_dashboard" is on (default
        // true); with that preference off, non-premium users see the real figures too.
        if (!AppConfigs.isPremium.get() && PreferencesUtils.getBooleanPref("premium_dashboard", true)) {
            // Max 1 with no progress set, so the donut shows "?" instead of a count.
            donutProgress.setMax(1);
            donutProgress.setText("?");
            currentStreakTXT.setText(R.string.need_premium);
            longestStreakTXT.setText("-");
            weekTimeTXT.setText(R.string.need_premium_h_m);
            // Seven zero bars keep the chart's layout without revealing any data.
            ArrayList<BarData> weekDateList = new ArrayList<>();
            weekDateList.add(new BarData("S", 0f, ""));
            weekDateList.add(new BarData("M", 0f, ""));
            weekDateList.add(new BarData("T", 0f, ""));
            weekDateList.add(new BarData("W", 0f, ""));
            weekDateList.add(new BarData("T", 0f, ""));
            weekDateList.add(new BarData("F", 0f, ""));
            weekDateList.add(new BarData("S", 0f, ""));
            weekChart.setDataList(weekDateList);
            weekChart.build();
        } else {
            // The counters are static fields in StreakHelper; this fragment only reads them.
            int currentStreaks = StreakHelper.currentStreaks;
            int longStreaks = StreakHelper.longStreaks;
            // The maximum comes first, as a progress beyond the old maximum would wrap.
            donutProgress.setMax((longStreaks == 0) ? 1 : longStreaks); // Prevent division by zero
            // Example: current 3 and longest 5 give a donut at 3 of 5 with "3" in the centre; a
            // longest of 0 gives a max of 1.
            donutProgress.setProgress(currentStreaks);
            donutProgress.setText(String.valueOf(currentStreaks));
            currentStreakTXT.setText(String.format("%d days", currentStreaks));
            longestStreakTXT.setText(String.format("%d days", longStreaks));

            long weekDuration = StreakHelper.weekDuration;
            // Example: a weekDuration of 5,400,000 ms is shown as "1 h, 30 min".
            weekTimeTXT.setText(getTimeString(weekDuration));
            ArrayList<BarData> weekDateList = new ArrayList<>();
            // Monday first and Sunday last, matching the labels.
            weekDateList.add(new BarData("M", CalculateHour(StreakHelper.weekData.get(Calendar.MONDAY)), ""));
            weekDateList.add(new BarData("T", CalculateHour(StreakHelper.weekData.get(Calendar.TUESDAY)), ""));
            weekDateList.add(new BarData("W", CalculateHour(StreakHelper.weekData.get(Calendar.WEDNESDAY)), ""));
            weekDateList.add(new BarData("T", CalculateHour(StreakHelper.weekData.get(Calendar.THURSDAY)), ""));
            weekDateList.add(new BarData("F", CalculateHour(StreakHelper.weekData.get(Calendar.FRIDAY)), ""));
            weekDateList.add(new BarData("S", CalculateHour(StreakHelper.weekData.get(Calendar.SATURDAY)), ""));
            weekDateList.add(new BarData("S", CalculateHour(StreakHelper.weekData.get(Calendar.SUNDAY)), ""));
            weekChart.setDataList(weekDateList);
            weekChart.build();
        }

    }

    /**
     * Splits milliseconds into whole hours and leftover minutes, dropping seconds. Example:
     * 3,660,000 ms gives hours 1 and minutes 61 − 60 = 1, so "1 h, 1 min"; 59,999 ms gives "0
     * min". Null also gives "0 min", and the hours part is left out when it is zero.
     */
    private String getTimeString(Long theTime) {
        if (theTime == null) return "0 min";
        long hours = TimeUnit.MILLISECONDS.toHours(theTime);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(theTime) - TimeUnit.HOURS.toMinutes(hours);
        String display = "";
        if (hours > 0)
            display = String.format("%d h, %d min", hours, minutes);
        else
            display = String.format("%d min", minutes);
        return display;
    }

    /**
     * Converts milliseconds to fractional hours for the bar heights, e.g. 5,400,000 ms becomes
     * 1.5f. The null test must come first, because millis == 0 unboxes the Long.
     */
    private float CalculateHour(Long millis) {
        if (millis == null || millis == 0) return 0f;
        return (float) millis / (float) (60 * 60 * 1000);
    }

    /**
     * Three branches: premium or a true superwallUtils.getSubStatus() builds a PaymentDialog;
     * otherwise, if MainActivity.launcher is set, the paywall is chosen from remote config;
     * otherwise a failure event is logged and a toast shown.
     */
    private void showPaywall() {
        if (AppConfigs.isPremium.get() || superwallUtils.getSubStatus())
            new PaymentDialog(requireActivity(),null);
        else if (MainActivity.launcher != null) {
            AppConfigs.logClickEvent("PAYWALL_SETTINGS");
            try {
                // A null config skips any launch without a message. Missing keys throw inside the
                // try and are swallowed, and VIP_FEATURES_LOADED is still logged afterwards.
                JSONObject config = PaywallServicesWrapper.getToken("features", true);
                if (config != null) {
                    // paywall_type is matched ignoring case. An unmatched type launches nothing
                    // but still logs VIP_APPOPEN_LOADED.
                    if (config.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                        // The offer is fetched twice with the same token, once to test for null
                        // and once to launch it.
                        if (PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")) != null)
                            MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")));
                    } else if (config.getString("paywall_type").equalsIgnoreCase("adapty")) {
                        // For this type the token is passed straight to superwallUtils with the
                        // activity.
                        superwallUtils.showPaywall(config.getString("paywall_first_token"), requireActivity());
                    }
                    AppConfigs.logClickEvent("VIP_APPOPEN_LOADED");
                }
            } catch (Exception ignored) {
            }
            AppConfigs.logClickEvent("VIP_FEATURES_LOADED");
        } else {
            AppConfigs.logClickEvent("VIPFEATURES_FAILED");
            Toast.makeText(getContext(), "Can`t load at this moments. Please try again later", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows premium and hides not_premium when the premium flag is set, and the reverse otherwise.
     */
    private void checkPremium() {
        if (AppConfigs.isPremium.get()) {
            not_premium.setVisibility(View.GONE);
            premium.setVisibility(View.VISIBLE);
        } else {
            not_premium.setVisibility(View.VISIBLE);
            premium.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, picking up premium and streak values that changed while the
        // fragment was not in front.
        checkPremium();
        updateDashboard();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, reapplies the Lingver locale with the same call used in
        // onCreateView.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}
