/*
 * Lets premium users turn smart DNS on or off and choose a resolver pair from the list in
 * AppConfigs.DNS. initVariables wires the smart DNS row, which checks premium status and then
 * flips both the switch and DNSUtils through changeSwitch. It also builds the RecyclerView with a
 * DnsRvAdapter whose callback stores the chosen entry's primary and secondary addresses. After
 * every pick the whole list is rebound. Unlike the other settings screens, showPaywall here does
 * not check premium status itself and never opens a payment dialog.
 */
package com.app.xsvpn.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.adapters.DnsRvAdapter;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONException;
import org.json.JSONObject;

public class DNSFragment extends Fragment {

    public static final String FRAGMENT_NAME = "DNSFragment";
    private View currentFragmentView;
    private DnsRvAdapter dnsRvAdapter;
    private ChangeFragmentListener changeFragmentListener;
    private SwitchCompat smart_dns_switch;

    public DNSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied in onCreate, which runs before onCreateView inflates the layout,
        // so the strings resolve in the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentFragmentView = inflater.inflate(R.layout.fragment_dns, container, false);

        initVariables();

        return currentFragmentView;
    }


    private void initVariables(){
        changeFragmentListener = (ChangeFragmentListener) requireActivity();

        currentFragmentView.findViewById(R.id.imgBack).setOnClickListener(view -> {
            changeFragmentListener.backFragment();
        });

        smart_dns_switch = currentFragmentView.findViewById(R.id.smart_dns_switch);
        smart_dns_switch.setChecked(DNSUtils.isSmartDNS());

        currentFragmentView.findViewById(R.id.dnsSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!AppConfigs.isPremium.get()) showPaywall();
                else changeSwitch();
            }
        });

        RecyclerView recyclerView = currentFragmentView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 120 item views cached (20 * 6) instead of rebinding them while scrolling.
        recyclerView.setItemViewCacheSize(20 * 6);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // A non-null item has its "primary" and "secondary" strings stored as the smart DNS pair.
        // When the adapter passes a null item, non-premium users get the paywall and premium users
        // get a hint to enable smart DNS.
        dnsRvAdapter = new DnsRvAdapter(requireContext(), AppConfigs.DNS, (position, item) -> {
            if(item != null){
                try {
                    DNSUtils.setSmartDNSes(item.getString("primary"), item.getString("secondary"));
                    // Shows the ADBlockerDisabled message while the ad-block flag is still set;
                    // the flag itself is not changed here.
                    if(DNSUtils.isADBlockDNS()){
                        Toast.makeText(requireContext(), getResources().getString(R.string.ADBlockerDisabled), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing "primary" or "secondary" key is rethrown unchecked, so it leaves
                    // the click handler instead of being ignored.
                    throw new RuntimeException(e);
                }
            } else if(!AppConfigs.isPremium.get()) showPaywall();
            else Toast.makeText(requireContext(), getResources().getString(R.string.EnableSmartDNS), Toast.LENGTH_SHORT).show();

            // Runs after every branch, so all rows are rebound and can show the current selection.
            recyclerView.invalidate();
            dnsRvAdapter.notifyDataSetChanged();
        });

        recyclerView.setAdapter(dnsRvAdapter);
    }

    /**
     * The switch and DNSUtils are flipped together, based on the switch's current state, so the
     * two stay in step.
     */
    private void changeSwitch() {
        if(smart_dns_switch.isChecked()){
            smart_dns_switch.setChecked(false);
            DNSUtils.setSmartDNS(false);
        }
        else {
            smart_dns_switch.setChecked(true);
            DNSUtils.setSmartDNS(true);
        }
    }
    /**
     * No premium check is made here; both callers check it before calling. The "features" config's
     * paywall_type chooses the launch path, and any exception is ignored.
     */
    private void showPaywall() {
        if (MainActivity.launcher != null) {
            AppConfigs.logClickEvent("PAYWALL_DNS");
            try {
                JSONObject config = PaywallServicesWrapper.getToken("features", true);
                if (config != null) {
                    if (config.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                        if (PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")) != null) {
                            MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(config.getString("paywall_first_token")));
                        }
                    } else if (config.getString("paywall_type").equalsIgnoreCase("adapty")) {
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

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after a configuration change, so later string lookups keep
        // the chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }
}
