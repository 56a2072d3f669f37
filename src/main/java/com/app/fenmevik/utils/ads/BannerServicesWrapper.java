/*
 * Builds the list of banner entries to show this user from a remote JSON config. The constructor
 * first resolves the user's country when it is unknown. It then keeps each entry whose show status
 * and user_type fit the current premium state, and whose included/excluded text lets the known
 * country through. getBanners hands out that shared static list, or null when it is empty or was
 * never built. Parsing errors are swallowed, so the list stays as far as it got.
 */
package com.app.fenmevik.utils.ads;

import android.app.Activity;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.network.NetworkUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerServicesWrapper {
    public static ArrayList<String> Banner_LIMITED_COUNTRIES;
    /**
     * Entries that passed every filter, in config order; rebuilt by each constructor.
     */
    private static ArrayList<JSONObject> Banner_SERVICES;

    public BannerServicesWrapper(final Activity activity, final JSONObject BannerServices) {
        try {

            // Unlike the ad and paywall wrappers, the country is resolved whenever it is unknown,
            // because banner filtering always depends on it.
            if (AppConfigs.USER_COUNTRY.length() < 1) {
                AppConfigs.USER_COUNTRY = PreferencesUtils.getStringSinglePrefs(
                        "user_country", AppConfigs.USER_COUNTRY);

                if (V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED
                        && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED) {
                    NetworkUtils.setUserCountry(activity, success -> {
                        if (success)
                            PreferencesUtils.setStringSinglePref(
                                    "user_country", AppConfigs.USER_COUNTRY);
                    });
                }
            }

            // Filtering reads USER_COUNTRY right away: if the lookup has not finished, only
            // entries whose included text contains "all" survive.
            parse_banner_tokens(BannerServices.getJSONArray("banner_services_list"));

        } catch (Exception ignored) {
        }
    }

    /**
     * "free" entries go only to non-premium users and "premium" entries only to premium users,
     * ignoring case; any other user_type passes both. Example: a premium user with user_type
     * "Free" gives false before the status is read.
     */
    private static boolean shouldParseServices(final String banner_service_show_status, String user_type) {

//        User check logic
        if (AppConfigs.isPremium.get()) {
            if (user_type.equalsIgnoreCase("free")) {
                return false;
            }
        } else {
            if (user_type.equalsIgnoreCase("premium")) {
                return false;
            }
        }

        if (banner_service_show_status.equals("enable")) {
            return true;
        } else
            return banner_service_show_status.equals("random");
    }

    private void parse_limit_locations(final JSONArray limited_locations) throws Exception {
        Banner_LIMITED_COUNTRIES = new ArrayList<>();
        for (int i = 0; i < limited_locations.length(); i++) {
            Banner_LIMITED_COUNTRIES.add(limited_locations.getString(i).toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Returns the shared list itself, so callers see the same instance a later constructor would
     * refill.
     */
    public static ArrayList<JSONObject> getBanners() {
        if(Banner_SERVICES != null && Banner_SERVICES.size() >=1){
            return Banner_SERVICES;
        } else return null;
    }

    private void parse_banner_tokens(final JSONArray bannerServicesList) throws Exception {
        // Started fresh on each construction, so entries from an earlier config do not carry over.
        Banner_SERVICES = new ArrayList<>();
        for (int i = 0; i < bannerServicesList.length(); i++) {

//            add only if show status and user type allow it
            if (shouldParseServices(bannerServicesList.getJSONObject(i).getString("ad_show_status")
                    , bannerServicesList.getJSONObject(i).getString("user_type"))) {

                String included = bannerServicesList.getJSONObject(i).getString("included");
                String excluded = bannerServicesList.getJSONObject(i).getString("excluded");

//                check based on include and exclude; a country not yet known is in no list
                String country = AppConfigs.USER_COUNTRY.toLowerCase();
                // Matching is plain substring search: with country "de", included "us,de" keeps
                // the entry, and excluded "de" drops it even then. Exclusion wins over inclusion.
                // Excluded text containing "none" turns exclusion off, and included text
                // containing "all" admits any country.
                if ((!excluded.toLowerCase().contains("none") && !country.isEmpty() &&
                        excluded.toLowerCase().contains(country)) ||
                        (!included.toLowerCase().contains("all") && (country.isEmpty() || !included.toLowerCase().contains(country)))) {
                    continue;
                }

                Banner_SERVICES.add(bannerServicesList.getJSONObject(i));
            }
        }
    }

}
