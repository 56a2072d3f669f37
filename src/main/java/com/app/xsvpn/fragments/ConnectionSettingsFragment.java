/*
 * Settings screen for connection options: kill switch, stable connection, notifications, haptics
 * and a three-way auto-connect choice, each stored through PreferencesUtils. initVariables, run
 * from onCreateView, wires every row. The kill switch, stable connection and auto-connect rows
 * open the paywall for non-premium users, while notifications and haptics toggle for everyone. For
 * non-premium users it first resets those premium preferences, along with ad-block and smart DNS,
 * to off, so values stored while premium do not stay active. The back image hands navigation to
 * the hosting activity, which must implement ChangeFragmentListener.
 */
package com.app.xsvpn.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONObject;

public class ConnectionSettingsFragment extends Fragment {

    public static final String FRAGMENT_NAME = "ConnectionSettingsFragment";
    private View currentFragmentView;
    private SwitchCompat killSwitch, fs_stable, haptic_switch, notification_switch;
    private ChangeFragmentListener changeFragmentListener;
    /**
     * Check marks for the auto-connect rows. At most one is visible, mirroring AutoConnect values
     * 0, 1 and 2.
     */
    private View connect_off_check, connect_wifi_check, connect_always_check;

    public ConnectionSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());

        currentFragmentView = inflater.inflate(R.layout.fragment_connection_settings, container, false);

        initVariables();

        return currentFragmentView;
    }

    private void initVariables(){
        // The cast throws a ClassCastException if the hosting activity does not implement
        // ChangeFragmentListener.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();

        currentFragmentView.findViewById(R.id.imgBack).setOnClickListener(view -> {
            changeFragmentListener.backFragment();
        });

        connect_off_check = currentFragmentView.findViewById(R.id.connect_off_check);
        connect_wifi_check = currentFragmentView.findViewById(R.id.connect_wifi_check);
        connect_always_check = currentFragmentView.findViewById(R.id.connect_always_check);

        killSwitch = currentFragmentView.findViewById(R.id.fs_kill_switch);
        fs_stable = currentFragmentView.findViewById(R.id.fs_stable);
        notification_switch = currentFragmentView.findViewById(R.id.notification_switch);
        haptic_switch = currentFragmentView.findViewById(R.id.haptic_switch);

        // For example, a user whose premium status is gone but who still has KillSwitchACT set to
        // true gets it reset to false and the switch disabled the next time this screen opens.
        if (!AppConfigs.isPremium.get()) {
            PreferencesUtils.setBooleanPref("KillSwitchACT", false);
            PreferencesUtils.setBooleanPref("StableConnection", false);
            DNSUtils.setAdBlockDNS(false);
            DNSUtils.setSmartDNS(false);

            // Only the two premium switches are disabled, while the notification and haptic
            // switches stay usable.
            killSwitch.setEnabled(false);
            fs_stable.setEnabled(false);

            connect_off_check.setVisibility(View.VISIBLE);
            connect_wifi_check.setVisibility(View.GONE);
            connect_always_check.setVisibility(View.GONE);

            // Storing 0 keeps the preference in line with the "off" check mark shown above.
            PreferencesUtils.setIntPref("AutoConnect", 0);
        } else {
            // Premium users see their stored choice marked.
            int autoConnect = PreferencesUtils.getIntPrefs("AutoConnect", 0);
            // Each check mark is visible only for its own value. A stored value outside 0 to 2
            // leaves all three hidden.
            connect_off_check.setVisibility(autoConnect == 0 ? View.VISIBLE : View.GONE);
            connect_wifi_check.setVisibility(autoConnect == 1 ? View.VISIBLE : View.GONE);
            connect_always_check.setVisibility(autoConnect == 2 ? View.VISIBLE : View.GONE);
        }

        // Read after the non-premium reset, so a non-premium user always sees this switch off.
        killSwitch.setChecked(PreferencesUtils.getBooleanPref("KillSwitchACT", false));

        // The click is handled on the row, not the switch. The new value is written to preferences
        // first, then mirrored on the switch. The toggle-off haptic is used when turning off and
        // toggle-on when turning on, here and in the rows below.
        currentFragmentView.findViewById(R.id.killSwitch).setOnClickListener(view -> {
            // Premium status is checked on every click rather than once at creation, so a purchase
            // made while the screen is open unlocks the row.
            if(!AppConfigs.isPremium.get()) showPaywall();
            else if (killSwitch.isChecked()) {
                PreferencesUtils.setBooleanPref("KillSwitchACT", false);
                killSwitch.setChecked(false);
                DeviceUtils.Haptic(killSwitch, HapticFeedbackConstants.TOGGLE_OFF);
            }
            else {
                PreferencesUtils.setBooleanPref("KillSwitchACT", true);
                killSwitch.setChecked(true);
                DeviceUtils.Haptic(killSwitch, HapticFeedbackConstants.TOGGLE_ON);
            }
        });


        // Same pattern as the kill switch: stored value first, then a premium-gated click on the
        // row.
        fs_stable.setChecked(PreferencesUtils.getBooleanPref("StableConnection", false));

        currentFragmentView.findViewById(R.id.StableConnection).setOnClickListener(view -> {
            if(!AppConfigs.isPremium.get()) showPaywall();
            else if (fs_stable.isChecked()) {
                PreferencesUtils.setBooleanPref("StableConnection", false);
                fs_stable.setChecked(false);
                DeviceUtils.Haptic(fs_stable, HapticFeedbackConstants.TOGGLE_OFF);
            }
            else {
                PreferencesUtils.setBooleanPref("StableConnection", true);
                fs_stable.setChecked(true);
                DeviceUtils.Haptic(fs_stable, HapticFeedbackConstants.TOGGLE_ON);
            }
        });

        // Defaults to true, so notifications count as on until the user turns them off.
        notification_switch.setChecked(PreferencesUtils.getBooleanPref("NotificationActive", true));

        // Not premium-gated: every user can toggle notifications.
        currentFragmentView.findViewById(R.id.notification).setOnClickListener(view -> {
            if (notification_switch.isChecked()) {
                PreferencesUtils.setBooleanPref("NotificationActive", false);
                notification_switch.setChecked(false);
                DeviceUtils.Haptic(notification_switch, HapticFeedbackConstants.TOGGLE_OFF);
            }
            else {
                PreferencesUtils.setBooleanPref("NotificationActive", true);
                notification_switch.setChecked(true);
                DeviceUtils.Haptic(notification_switch, HapticFeedbackConstants.TOGGLE_ON);
            }
        });

        // Also defaults to true, and like notifications it is not premium-gated.
        haptic_switch.setChecked(PreferencesUtils.getBooleanPref("HapticActive", true));

        currentFragmentView.findViewById(R.id.Haptic).setOnClickListener(view -> {
            if (haptic_switch.isChecked()) {
                PreferencesUtils.setBooleanPref("HapticActive", false);
                haptic_switch.setChecked(false);
                DeviceUtils.Haptic(haptic_switch, HapticFeedbackConstants.TOGGLE_OFF);
            }
            else {
                PreferencesUtils.setBooleanPref("HapticActive", true);
                haptic_switch.setChecked(true);
                DeviceUtils.Haptic(haptic_switch, HapticFeedbackConstants.TOGGLE_ON);
            }
        });

        // Each auto-connect row shows its own check mark, hides the other two and stores its
        // value: 0 here, 1 for Wi-Fi, 2 for always.
        currentFragmentView.findViewById(R.id.connect_off).setOnClickListener(view -> {
            if(!AppConfigs.isPremium.get()) showPaywall();
            else {
                connect_off_check.setVisibility(View.VISIBLE);
                connect_wifi_check.setVisibility(View.GONE);
                connect_always_check.setVisibility(View.GONE);
                PreferencesUtils.setIntPref("AutoConnect", 0);
            }
        });

        currentFragmentView.findViewById(R.id.connect_wifi).setOnClickListener(view -> {
            if(!AppConfigs.isPremium.get()) showPaywall();
            else{
                connect_off_check.setVisibility(View.GONE);
                connect_wifi_check.setVisibility(View.VISIBLE);
                connect_always_check.setVisibility(View.GONE);
                PreferencesUtils.setIntPref("AutoConnect", 1);
            }
        });

        currentFragmentView.findViewById(R.id.connect_always).setOnClickListener(view -> {
            if(!AppConfigs.isPremium.get()) showPaywall();
            else{
                connect_off_check.setVisibility(View.GONE);
                connect_wifi_check.setVisibility(View.GONE);
                connect_always_check.setVisibility(View.VISIBLE);
                PreferencesUtils.setIntPref("AutoConnect", 2);
            }
        });

    }

    /**
     * Same flow as the other settings screens, but it reads the "features" config and logs
     * PAYWALL_SETTINGS. The PaymentDialog is given a null callback, so nothing on this screen
     * refreshes when it closes.
     */
    private void showPaywall() {
        if (!AppConfigs.isPremium.get() && !superwallUtils.getSubStatus()) {
            if(MainActivity.launcher != null){
                AppConfigs.logClickEvent("PAYWALL_SETTINGS");
                try {
                    JSONObject config = PaywallServicesWrapper.getToken("features", true);
                    if (config != null) {
                        if(config.getString("paywall_type").equalsIgnoreCase("revenuecat")){
                            if (PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")) != null){
                                MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")));
                            }
                        } else if (config.getString("paywall_type").equalsIgnoreCase("adapty")) {
                            superwallUtils.showPaywall(config.getString("paywall_first_token"), requireActivity());
                        }
                        AppConfigs.logClickEvent("VIP_APPOPEN_LOADED");
                    }
                } catch (Exception ignored){}
                AppConfigs.logClickEvent("VIP_FEATURES_LOADED");
            }
            else {
                AppConfigs.logClickEvent("VIPFEATURES_FAILED");
                Toast.makeText(getContext(), "Can`t load at this moments. Please try again later", Toast.LENGTH_SHORT).show();
            }

        }
        else new PaymentDialog(requireActivity(), null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after a configuration change, so later string lookups use
        // the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass, so the switches keep the state set in initVariables
        // until the view is recreated.
        super.onResume();
    }
}
