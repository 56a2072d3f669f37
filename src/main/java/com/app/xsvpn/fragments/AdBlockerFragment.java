/*
 * Shows the ad-blocking DNS setting and lets premium users turn it on or off, while other users
 * are sent to a paywall. onCreateView inflates the layout through view binding, and init looks up
 * the views, gives the button and the switch the same changeStatus handler, and seeds the switch
 * from DNSUtils. recheckStatus redraws the status text, icon and button from the switch's checked
 * state, so the switch decides what is shown. checkPremium swaps the premium and non-premium
 * banners. onResume runs both again, so a purchase made elsewhere shows when the user comes back.
 */
package com.app.xsvpn.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.dialogs.PaymentDialog;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.fenmevik.vpn.R;
import com.fenmevik.vpn.databinding.FragmentAdblockerBinding;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONObject;

public class AdBlockerFragment extends Fragment {

    Button action;
    SwitchCompat customSwitch;
    TextView status, status_details;
    ImageView status_img;
    /**
     * Taken from getContext in onCreateView and used by recheckStatus for colour lookups.
     */
    Context context;
    FragmentAdblockerBinding binding;
    private View not_premium, premium;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored locale is applied before inflating, so the layout's strings resolve in the
        // chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        binding = FragmentAdblockerBinding.inflate(inflater, container, false);
        context = getContext();

        init();

        return binding.getRoot();
    }

    private void init(){
        status = binding.getRoot().findViewById(R.id.status);
        status_details = binding.getRoot().findViewById(R.id.status_details);

        not_premium = binding.getRoot().findViewById(R.id.ad_ib_premium);
        premium = binding.getRoot().findViewById(R.id.ad_is_premium);

        // Both banners open showPaywall, which itself chooses between a paywall and the
        // PaymentDialog depending on premium status.
        not_premium.setOnClickListener(view -> showPaywall());

        premium.setOnClickListener(view -> showPaywall());

        // Needs only the two banners, so it can run before the other views are looked up.
        checkPremium();

        status_img = binding.getRoot().findViewById(R.id.status_img);

        action = binding.getRoot().findViewById(R.id.ad_btn_click);
        customSwitch = binding.getRoot().findViewById(R.id.customSwitch);

        // A click on the SwitchCompat toggles it before the listener runs, but changeStatus then
        // sets the checked state explicitly, so that automatic toggle is overwritten.
        action.setOnClickListener(view -> {
            changeStatus();
        });

        customSwitch.setOnClickListener(view -> {
            changeStatus();
        });

        // The switch must be seeded before recheckStatus, because recheckStatus reads the switch
        // rather than DNSUtils.
        customSwitch.setChecked(DNSUtils.isADBlockDNS());

        recheckStatus();

    }
    /**
     * Non-premium users get the switch forced off and the paywall, and the stored DNS flag is not
     * touched. For premium users the current state is read from DNSUtils, not from the switch,
     * then flipped, and the screen is redrawn.
     */
    private void changeStatus() {
        if(!AppConfigs.isPremium.get()){
            customSwitch.setChecked(false);
            showPaywall();
        }
        else{
            if (DNSUtils.isADBlockDNS()) {
                DNSUtils.setAdBlockDNS(false);
                customSwitch.setChecked(false);
                DeviceUtils.Haptic(customSwitch, HapticFeedbackConstants.TOGGLE_OFF);
            } else {
                DNSUtils.setAdBlockDNS(true);
                customSwitch.setChecked(true);
                // The two fixed resolver addresses are stored only when turning on. Turning off
                // leaves whatever addresses were stored, and any exception here is ignored.
                try {
                    DNSUtils.setAdBlockDNSes("94.140.14.14","94.140.15.15");
                } catch (Exception e) {

                }
                // Enabling uses the CONFIRM haptic, while disabling uses TOGGLE_OFF.
                DeviceUtils.Haptic(customSwitch, HapticFeedbackConstants.CONFIRM);
            }
            recheckStatus();
        }

    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void recheckStatus(){
        if(!AppConfigs.isPremium.get()){
            customSwitch.setChecked(false);
            customSwitch.setEnabled(false);
        }
        else {
            customSwitch.setEnabled(true);
        }

        // For example, a premium user with the flag on gets the enabled text, a white tinted
        // vpn_tab icon and the disable button.
        if (customSwitch.isChecked()){
            status.setText(getResources().getString(R.string.protection_is_enabled));
            status_details.setText(getResources().getString(R.string.adblocker_text_3));

            status.setTextColor(getResources().getColor(R.color.white));
            status_img.setImageDrawable(getResources().getDrawable(R.drawable.vpn_tab, getActivity().getTheme()));
            // MULTIPLY tints the icon with the same colour as the status text.
            status_img.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);

            action.setText(getResources().getString(R.string.disable_ad_blocker));
            action.setBackground(getResources().getDrawable(R.drawable.bg_btn_dis, getActivity().getTheme()));
        }
        else {
            status.setText(getResources().getString(R.string.protection_is_disabled));
            status_details.setText(getResources().getString(R.string.adblocker_text_4));
            
            status.setTextColor(getResources().getColor(R.color.notice));
            status_img.setImageDrawable(getResources().getDrawable(R.drawable.adblocker_tab, getActivity().getTheme()));
            status_img.setColorFilter(ContextCompat.getColor(context, R.color.notice), android.graphics.PorterDuff.Mode.MULTIPLY);
            
            action.setText(getResources().getString(R.string.enable_ad_blocker));
            action.setBackground(getResources().getDrawable(R.drawable.bg_btn_add, getActivity().getTheme()));
        }
    }

    /**
     * Exactly one of the two banners is visible after this call.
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
        recheckStatus();
        checkPremium();
    }

    /**
     * The paywall is shown only when the user is neither premium nor reported as subscribed by
     * superwallUtils, and it needs MainActivity.launcher. The "adblocker" config's paywall_type
     * picks one of two launch paths. Any exception from reading the config is ignored, and
     * VIP_FEATURES_LOADED is logged even when no config was returned. Otherwise a PaymentDialog
     * opens with onResume as its callback, so the screen refreshes afterwards.
     */
    private void showPaywall() {
        if (!AppConfigs.isPremium.get() && !superwallUtils.getSubStatus()) {
            if(MainActivity.launcher != null){
                try {
                    AppConfigs.logClickEvent("PAYWALL_ADBLOCK");

                    JSONObject config = PaywallServicesWrapper.getToken("adblocker", true);
                    if (config != null) {
                        if(config.getString("paywall_type").equalsIgnoreCase("revenuecat")){
                            // The offer is looked up by the first token and launched only when the
                            // lookup returns non-null.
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
        else new PaymentDialog(requireActivity(), this::onResume);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after a configuration change, so later string lookups stay
        // in the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}
