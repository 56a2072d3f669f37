/*
 * Turns a remote JSON ad config into shared static state, and answers for each ad slot whether its
 * entry may be used. The constructor first gates everything on the top-level show status. It then
 * fills the lowercase limited-country list, starts a country lookup when one is needed and
 * unknown, and indexes the service entries by token key. getToken later reads that static state
 * and applies the premium check, the mobile-ads flag, the country limit and the entry's own
 * status. Parsing exceptions are swallowed, so a bad config keeps whatever the earlier steps had
 * already assigned.
 */
package com.app.fenmevik.utils.ads;

import android.app.Activity;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.network.NetworkUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsServicesWrapper {
    /**
     * Lowercased country strings compared against the user's country in getToken; null until a
     * constructor passes the show status check.
     */
    public static ArrayList<String> ADS_LIMITED_COUNTRIES;
    /**
     * Entries keyed by ad_token_key; stays null if no constructor ever passes the status check,
     * which makes getToken return null.
     */
    private static JSONObject ADS_SERVICES;

    public AdsServicesWrapper(final Activity activity, final JSONObject AdsServices) {
        try {
            if (shouldParseServices(AdsServices.getString("ads_service_show_status"))) {

                parse_limit_locations(AdsServices.getJSONArray("ads_service_limited_countries"));

                // The country is resolved only when some limit exists and none is known yet. The
                // stored pref comes first; the network lookup is skipped while V2Ray is CONNECTED
                // or VPN_CONNECTION_STATE is VPN_CONNECTED.
                if (ADS_LIMITED_COUNTRIES.size() != 0 && AppConfigs.USER_COUNTRY.length() < 1) {
                    // Uses the current value as the default, so an unstored pref leaves the
                    // country unchanged.
                    AppConfigs.USER_COUNTRY = PreferencesUtils.getStringSinglePrefs(
                            "user_country", AppConfigs.USER_COUNTRY);

                    if (V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED
                            && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED) {
                        // On success the callback stores whatever AppConfigs.USER_COUNTRY holds at
                        // that moment, so later runs can read it from prefs instead of the
                        // network.
                        NetworkUtils.setUserCountry(activity, success -> {
                            if (success)
                                PreferencesUtils.setStringSinglePref(
                                        "user_country", AppConfigs.USER_COUNTRY);
                        });
                    }
                }

                // The lookup above may still be pending here, so getToken uses whatever country is
                // known when it is called.
                parse_tokens(AdsServices.getJSONArray("ad_services_list"));

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shared by the global status and each entry's ad_show_status: "random" is treated exactly
     * like "enable", and any other value gives false.
     */
    private static boolean shouldParseServices(final String ads_service_show_status) {

//        Don't show ads for premium users
        if (AppConfigs.isPremium.get()) {
            return false;
        }

        if (ads_service_show_status.equals("enable")) {
            return true;
        } else
            return ads_service_show_status.equals("random");
    }

    /**
     * Example: with limitation true, no VPN connection, an entry flag of "false", a limited list
     * ["ir"] and USER_COUNTRY "IR", the lowercased "ir" matches and null is returned; the same
     * call while connected skips the country check.
     */
    public static JSONObject getToken(final String tokenKey, final boolean limitation) {
        if (ADS_SERVICES == null || !MainActivity.isMobileAdsInitializeCalled.get())
            return null;

        JSONObject jsonObject;
        try {
            // A missing key throws and is turned into null by the catch below.
            jsonObject = ADS_SERVICES.getJSONObject(tokenKey);

            if (limitation && V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED
                    && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED &&
                    jsonObject.getString("ad_show_in_limited_country").equals("false")) {

                if (ADS_LIMITED_COUNTRIES != null && ADS_LIMITED_COUNTRIES.size() != 0 &&
                        ADS_LIMITED_COUNTRIES.contains(AppConfigs.USER_COUNTRY.toLowerCase(Locale.ROOT))) {
                    return null;
                }
            }

            // Premium state is checked again on every call, so a user who becomes premium after
            // parsing stops receiving entries.
            if (!shouldParseServices(jsonObject.getString("ad_show_status")))
                return null;
        } catch (Exception ignored) {
            return null;
        }

        return jsonObject;
    }

    private void parse_limit_locations(final JSONArray limited_locations) throws Exception {
        // Replaced on each parse, so countries from an earlier config are dropped.
        ADS_LIMITED_COUNTRIES = new ArrayList<>();
        for (int i = 0; i < limited_locations.length(); i++) {
            ADS_LIMITED_COUNTRIES.add(limited_locations.getString(i).toLowerCase(Locale.ROOT));
        }
    }

    private void parse_tokens(final JSONArray adsServicesList) throws Exception {
        ADS_SERVICES = new JSONObject();
        for (int i = 0; i < adsServicesList.length(); i++) {
            // A later entry with the same ad_token_key overwrites an earlier one.
            ADS_SERVICES.put(adsServicesList.getJSONObject(i).getString("ad_token_key"),
                    adsServicesList.getJSONObject(i));
        }
    }

}
