/*
 * Parses a remote paywall config into shared static state: lowercase lists of limited countries
 * and Telegram-bot countries, paywall entries keyed by paywall_token_key, and RevenueCat and
 * Superwall ids saved to preferences. The country lists are filled first because they decide
 * whether the user's country has to be resolved. getToken filters entries by premium state,
 * country limit and each entry's paywall_show_status, and showTelegramBot checks the country
 * against the bot list. RevenueCat offerings arrive separately through processOffers and are read
 * back by getRevenueCatOffer.
 */
package com.app.fenmevik.utils.ads;

import android.app.Activity;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.network.NetworkUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaywallServicesWrapper {
    /**
     * Both hold lowercased country strings and stay null until a constructor reaches their parse
     * step.
     */
    public static ArrayList<String> PAYWALL_LIMITED_COUNTRIES, TEL_BOT_COUNTRIES;
    private static JSONObject PAYWALL_SERVICES;
    /**
     * Set only by processOffers; while it is null, getRevenueCatOffer returns null.
     */
    private static Offerings revenueCatOffers;

    public PaywallServicesWrapper(final Activity activity, final JSONObject PaywallServices) {
        try {
            parse_limit_locations(PaywallServices.getJSONArray("paywall_limited_countries"));
            parse_bot_locations(PaywallServices.getJSONArray("telegram_bot_countries"));

            // The country is needed if either list is non-empty; with both empty no lookup starts,
            // and showTelegramBot returns false anyway.
            if ((TEL_BOT_COUNTRIES.size() != 0 || PAYWALL_LIMITED_COUNTRIES.size() != 0)
                    && AppConfigs.USER_COUNTRY.length() < 1) {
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

            // There is no global show status here: entries are always indexed, and premium
            // filtering happens per call in getToken.
            parse_tokens(PaywallServices.getJSONArray("paywall_list"));
            // getString throws on a missing key, and the catch below then also skips the Superwall
            // step.
            if (PaywallServices.getString("revenucecat_id") != null)
                PreferencesUtils.setStringSinglePref("RevenueCat_ID",
                        PaywallServices.getString("revenucecat_id"));

            if (PaywallServices.getString("superwall_id") != null)
                PreferencesUtils.setStringSinglePref("SUPERWALL_ID",
                        PaywallServices.getString("superwall_id"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Same rule as the ad wrapper: only a non-premium user with a status of "enable" or "random"
     * passes.
     */
    private static boolean shouldParseServices(final String paywall_service_show_status) {

//        Don't show paywalls to premium users
        if (AppConfigs.isPremium.get()) {
            return false;
        }

        if (paywall_service_show_status.equals("enable")) {
            return true;
        }
        return paywall_service_show_status.equals("random");
    }

    /**
     * Same filtering as the ad wrapper's getToken, but without the mobile-ads gate. Example: with
     * limitation false the country check is skipped entirely, so only premium state and
     * paywall_show_status decide.
     */
    public static JSONObject getToken(final String tokenKey, final boolean limitation) {
        if (PAYWALL_SERVICES == null)
            return null;

        JSONObject jsonObject;
        try {
            // An unknown tokenKey throws and is turned into null by the catch.
            jsonObject = PAYWALL_SERVICES.getJSONObject(tokenKey);

            if (limitation && V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED
                    && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED &&
                    jsonObject.getString("paywall_show_in_limited_country").equals("false")) {

                if (PAYWALL_LIMITED_COUNTRIES != null && PAYWALL_LIMITED_COUNTRIES.size() != 0 &&
                        PAYWALL_LIMITED_COUNTRIES.contains(AppConfigs.USER_COUNTRY.toLowerCase(Locale.ROOT))) {
                    return null;
                }
            }

            // Evaluated per call, so premium state at call time decides, not state at parse time.
            if (!shouldParseServices(jsonObject.getString("paywall_show_status")))
                return null;
        } catch (Exception ignored) {
            return null;
        }

        return jsonObject;
    }

    private void parse_limit_locations(final JSONArray limited_locations) throws Exception {
        // Replaced on every construction, dropping countries from any earlier config.
        PAYWALL_LIMITED_COUNTRIES = new ArrayList<>();
        for (int i = 0; i < limited_locations.length(); i++) {
            PAYWALL_LIMITED_COUNTRIES.add(limited_locations.getString(i).toLowerCase(Locale.ROOT));
        }
    }

    private void parse_bot_locations(final JSONArray bot_locations) throws Exception {
        TEL_BOT_COUNTRIES = new ArrayList<>();
        for (int i = 0; i < bot_locations.length(); i++) {
            TEL_BOT_COUNTRIES.add(bot_locations.getString(i).toLowerCase(Locale.ROOT));
        }
    }

    private void parse_tokens(final JSONArray PaywallServicesList) throws Exception {
        // When paywall_token_key values repeat, the last entry wins.
        PAYWALL_SERVICES = new JSONObject();
        for (int i = 0; i < PaywallServicesList.length(); i++) {
            PAYWALL_SERVICES.put(PaywallServicesList.getJSONObject(i).getString("paywall_token_key"),
                    PaywallServicesList.getJSONObject(i));
        }
    }

    /**
     * Any exception from the offerings lookup is turned into null, so callers only need a null
     * check.
     */
    public static Offering getRevenueCatOffer(String id) {
        if (revenueCatOffers == null)
            return null;
        else {
            try {
                return revenueCatOffers.get(id);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Compares against the country known at call time, so the answer can change once the country
     * lookup completes and sets USER_COUNTRY.
     */
    public static boolean showTelegramBot(){
        if(TEL_BOT_COUNTRIES == null || TEL_BOT_COUNTRIES.isEmpty())
            return false;

        return TEL_BOT_COUNTRIES.contains(AppConfigs.USER_COUNTRY.toLowerCase(Locale.ROOT));
    }

    public static void processOffers(Offerings offerings) {
        // Keeps the given reference; later getRevenueCatOffer calls read from it.
        revenueCatOffers = offerings;
    }
}
