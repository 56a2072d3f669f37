/*
 * Chooses the VPN server the app connects to from the remote configuration in AppConfigs.APP_DATA.
 * The choice is kept in the shared static SELECTED_SERVER and saved through PreferencesUtils. The
 * constructor must run first: it loads the "new_servers" groups into AppConfigs.NEW_SERVERS_LIST,
 * counts the free servers, then restores or chooses a server and copies limits and flags from
 * "server_setting_details" into static fields and preferences. ChangeSelectedServer and
 * ChangeSelectedServerAI later replace the selection, and both pick through getRandomServer, which
 * draws an index inside a configured range and rerolls to avoid locked or repeated servers.
 */
package com.app.fenmevik.utils;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.MainApplication;
import com.fenmevik.vpn.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersUtils {
    public static JSONObject SELECTED_SERVER;
    /**
     * Candidate list for ChangeSelectedServerAI; while it is null or empty, that method falls back
     * to ChangeSelectedServer.
     */
    public static JSONArray SELECTED_SERVERS_AI;

    public static boolean AUTO_SELECT_SERVER_ON_TIMEOUT = true;
    public static boolean IS_ADS_LOADED = false;
    /**
     * Starts as 31 * 60 = 1860 and is replaced by normal_connection_time_ms when the constructor's
     * settings block succeeds.
     */
    public static int NORMAL_CONNECTION_TIME_LIMIT = 31 * 60;
    /**
     * Starts as 121 * 60 = 7260; the constructor replaces it with super_connection_time_ms,
     * tripled for premium users.
     */
    public static int SUPER_CONNECTION_TIME_LIMIT = 121 * 60;
    /**
     * Stays zero until the constructor parses try_to_reconnect_server.
     */
    public static int TRY_TO_CONNECT_STEPS;
    public static int TRY_TO_CONNECT_TIMEOUT = 15000;

    /**
     * With forceToReMake false the saved server is restored as is; with true a server is chosen
     * from the groups, and a saved one may be kept.
     */
    public ServersUtils(boolean forceToReMake) throws Exception {
        // Must come first, because the group loops below read NEW_SERVERS_LIST.
        makeFreeServersList();
        if (!forceToReMake) {
            SELECTED_SERVER = PreferencesUtils.getSavedServer();
        } else {
            try {
                // For non-premium users the test is_free == !isPremium is is_free == true, so the
                // first free group is used.
                if (!AppConfigs.isPremium.get()) {
                    for (int i = 0; i < AppConfigs.NEW_SERVERS_LIST.length(); i++) {
                        if (AppConfigs.NEW_SERVERS_LIST.getJSONObject(i).getBoolean("is_free") == !AppConfigs.isPremium.get()) {
                            chooseDefaultServer(AppConfigs.APP_DATA.getJSONObject("server_setting_details"), AppConfigs.NEW_SERVERS_LIST.getJSONObject(i).getJSONArray("servers"));
                            break;
                        }
                    }
                } else {
                    // Premium users draw from any group; an empty group list makes nextInt throw,
                    // the catch swallows it, and SELECTED_SERVER stays unchanged.
                    Random rand = new Random();
                    int randNum = rand.nextInt(AppConfigs.NEW_SERVERS_LIST.length());
                    chooseDefaultServer(AppConfigs.APP_DATA.getJSONObject("server_setting_details"), AppConfigs.NEW_SERVERS_LIST.getJSONObject(randNum).getJSONArray("servers"));
                }
            } catch (Exception e) {
            }
        }

        // Keys that are tested with has are optional; ai_min_km and the two time limits are read
        // with getInt, so if one is missing the remaining lines of this block are skipped and
        // earlier values stay.
        try {
            if (AppConfigs.APP_DATA.getJSONObject("server_setting_details").has("drop_link")) {
                PreferencesUtils.setStringSinglePref("DropLink", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("drop_link"));
            }

            if (AppConfigs.APP_DATA.getJSONObject("server_setting_details").has("need_test_before_connect")) {
                PreferencesUtils.setBooleanPref("need_test_before_connect", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getBoolean("need_test_before_connect"));
            }
            if (AppConfigs.APP_DATA.getJSONObject("server_setting_details").has("mute_ads")) {
                PreferencesUtils.setBooleanPref("mute_ads", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getBoolean("mute_ads"));
            }
            if (AppConfigs.APP_DATA.getJSONObject("server_setting_details").has("premium_dashboard")) {
                PreferencesUtils.setBooleanPref("premium_dashboard", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getBoolean("premium_dashboard"));
            }
            if (AppConfigs.APP_DATA.getJSONObject("server_setting_details").has("home_button_mode")) {
                PreferencesUtils.setIntPref("home_button_mode", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getInt("home_button_mode"));
            }


            PreferencesUtils.setIntPref("ai_min_km", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getInt("ai_min_km"));

            NORMAL_CONNECTION_TIME_LIMIT = AppConfigs.APP_DATA.getJSONObject("server_setting_details").getInt("normal_connection_time_ms");
            SUPER_CONNECTION_TIME_LIMIT = AppConfigs.APP_DATA.getJSONObject("server_setting_details").getInt("super_connection_time_ms");

            if (AppConfigs.isPremium.get()) {
                // For example a configured 7200 becomes 21600 for premium users.
                SUPER_CONNECTION_TIME_LIMIT = SUPER_CONNECTION_TIME_LIMIT * 3;
            }
        } catch (Exception e) {
        }

        // Outside the try, so a missing key or a non-numeric string throws out of the constructor;
        // the values are stored as strings and parsed here.
        TRY_TO_CONNECT_STEPS = Integer.parseInt(AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("try_to_reconnect_server"));
        TRY_TO_CONNECT_TIMEOUT = Integer.parseInt(AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("try_to_connect_timeout"));
        // Only the exact string "true" enables switching; any other value disables it.
        AUTO_SELECT_SERVER_ON_TIMEOUT = AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("change_server_on_timeout_enabled").equals("true");
    }

    /**
     * Unlike ChangeSelectedServer, this path does not save the pick to preferences, and a failure
     * is rethrown as a RuntimeException.
     */
    public static void ChangeSelectedServerAI() {
        if (SELECTED_SERVERS_AI == null || SELECTED_SERVERS_AI.length() < 1) {
            ChangeSelectedServer();
        } else {
            try {
                SELECTED_SERVER = getRandomServer(AppConfigs.APP_DATA.getJSONObject("server_setting_details"), SELECTED_SERVERS_AI);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sets the shared group list and adds each free server to AppConfigs.FREE_COUNT; an entry
     * without server_is_free throws, and the catch ends the count at that entry. getRandomServer
     * only tests whether the count is zero.
     */
    private void makeFreeServersList() throws Exception {
        AppConfigs.NEW_SERVERS_LIST = null;
        AppConfigs.NEW_SERVERS_LIST = AppConfigs.APP_DATA.getJSONArray("new_servers");

        try {
            for (int mainServerIndex = 0; mainServerIndex < AppConfigs.NEW_SERVERS_LIST.length(); mainServerIndex++) {
                final JSONArray serversArray = AppConfigs.NEW_SERVERS_LIST.getJSONObject(mainServerIndex).getJSONArray("servers");
                for (int serverIndex = 0; serverIndex < serversArray.length(); serverIndex++) {
                    final JSONObject server = serversArray.getJSONObject(serverIndex);
                    if (server.getBoolean("server_is_free"))
                        AppConfigs.FREE_COUNT++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the saved server first. While the VPN is connected it returns early, so the saved
     * server is kept and nothing is saved again.
     */
    private void chooseDefaultServer(JSONObject server_settings, JSONArray server_lists) throws Exception {
        SELECTED_SERVER = PreferencesUtils.getSavedServer();
        if(V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.CONNECTED)
            return;
        // A missing server, or one saved as an empty object "{}", always gets a random pick;
        // otherwise one is drawn only when default_server_selection is "random".
        if (SELECTED_SERVER == null || SELECTED_SERVER.toString().equals("{}")) {
            SELECTED_SERVER = getRandomServer(server_settings, server_lists);
        } else {
            if (server_settings.getString("default_server_selection").equals("random")) {
                SELECTED_SERVER = getRandomServer(server_settings, server_lists);
            }
        }
        PreferencesUtils.saveServer(SELECTED_SERVER);
    }

    /**
     * Uses the same group rule as the constructor, but always draws a new server and saves it. Any
     * exception leaves the previous selection in place.
     */
    public static void ChangeSelectedServer() {
        try {
            if (!AppConfigs.isPremium.get()) {
                for (int i = 0; i < AppConfigs.NEW_SERVERS_LIST.length(); i++) {
                    if (AppConfigs.NEW_SERVERS_LIST.getJSONObject(i).getBoolean("is_free") == !AppConfigs.isPremium.get()) {
                        SELECTED_SERVER = getRandomServer((AppConfigs.APP_DATA.getJSONObject("server_setting_details")), AppConfigs.NEW_SERVERS_LIST.getJSONObject(i).getJSONArray("servers"));
                        break;
                    }
                }
            } else {
                Random rand = new Random();
                int randNum = rand.nextInt(AppConfigs.NEW_SERVERS_LIST.length());
                SELECTED_SERVER = getRandomServer((AppConfigs.APP_DATA.getJSONObject("server_setting_details")), AppConfigs.NEW_SERVERS_LIST.getJSONObject(randNum).getJSONArray("servers"));
            }
            PreferencesUtils.saveServer(SELECTED_SERVER);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new entry on every call. The put calls use plain values and cannot fail here, so
     * the catch only keeps the signature simple.
     */
    public static JSONObject getAiModel() {
        JSONObject server = new JSONObject();

        try {
            server.put("model_type", 3);
            server.put("order", -1);
            server.put("title", MainApplication.appContext.getResources().getString(R.string.ai));
            server.put("server_is_free", true);
            server.put("vpn_server_id", "333.333.333.333");
            server.put("vpn_server_config", "");
        } catch (JSONException e) {
        }

        return server;
    }

    /**
     * Draws an index in [min, max) from the settings, after clamping both to the list size. For
     * example min "2", max "10" and 5 servers clamp max to 5, so nextInt(3) + 2 gives 2 to 4. Each
     * reroll is a fresh recursive draw.
     */
    private static JSONObject getRandomServer(JSONObject server_settings, JSONArray server_lists) throws Exception {
        try {
            int min_random_server_id = Integer.parseInt(server_settings.getString("min_random_server_id"));
            int max_random_server_id = Integer.parseInt(server_settings.getString("max_random_server_id"));

            if (min_random_server_id < 0)
                min_random_server_id = 0;

            // A negative max becomes 1, so the range is then at most index 0.
            if (max_random_server_id < 0)
                max_random_server_id = 1;

            if (min_random_server_id > server_lists.length())
                min_random_server_id = server_lists.length();

            if (max_random_server_id > server_lists.length())
                max_random_server_id = server_lists.length();

            // A one-entry list is returned without the free or repeat checks.
            if (server_lists.length() == 1) {
                return server_lists.getJSONObject(0);
            } else {
                // When min equals max, or min exceeds max, the bound is zero or negative and
                // nextInt throws, so the catch returns the first entry.
                final int serverID = new Random().nextInt(max_random_server_id - min_random_server_id) + min_random_server_id;
                JSONObject tempServer = server_lists.getJSONObject(serverID);

                if (!AppConfigs.isPremium.get() && !tempServer.getBoolean("server_is_free")) {
                    // With no free server at all or in the range, retrying would never succeed, so
                    // the first entry is returned.
                    if (AppConfigs.FREE_COUNT == 0 || !hasChoice(server_lists, min_random_server_id, max_random_server_id, null))
                        return server_lists.getJSONObject(0);
                    else
                        return getRandomServer(server_settings, server_lists);
                } else {
                    // Rerolls so the pick differs from the current selection, while the range holds
                    // another server to take. An empty selection (no saved server yet) has no id.
                    String selectedId = SELECTED_SERVER.optString("vpn_server_id");
                    if (tempServer.getString("vpn_server_id").equals(selectedId) && hasChoice(server_lists, min_random_server_id, max_random_server_id, selectedId))
                        return getRandomServer(server_settings, server_lists);
                    else
                        return server_lists.getJSONObject(serverID);
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing setting keys, non-numeric strings or an empty range,
            // falls back to the first entry; an empty list makes this call throw as well.
            return server_lists.getJSONObject(0);
        }
    }

    /**
     * True when [min, max) holds a server the user may take (any for premium, free ones otherwise)
     * whose id is not exceptId, so a reroll can end.
     */
    private static boolean hasChoice(JSONArray server_lists, int min, int max, String exceptId) {
        // Scans the same bounds that getRandomServer draws from; optJSONObject returns null for
        // entries that are not objects, and those are skipped.
        for (int i = min; i < max; i++) {
            JSONObject server = server_lists.optJSONObject(i);
            if (server != null && (AppConfigs.isPremium.get() || server.optBoolean("server_is_free"))
                    && !server.optString("vpn_server_id").equals(exceptId))
                return true;
        }
        return false;
    }

}
