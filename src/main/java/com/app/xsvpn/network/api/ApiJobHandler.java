/*
 * Loads the app's remote configuration and turns it into app state, with retries and an offline
 * fallback. getAppData checks connectivity and asks ApiMethods for the data. It retries on
 * unparsable responses, and after the last try it falls back to a saved copy if that copy is still
 * fresh, or else shows a blocking error dialog. parse_app_data serves both the live and the saved
 * path: it reads the response status, sets AppConfigs, builds the ads, paywall, banner, update,
 * ban and server helpers, and calls OnJobDone once the country check passes. initialize must run
 * before getAppData or setVote, because it creates the device map that ApiMethods sends.
 */
package com.app.xsvpn.network.api;

import android.app.Activity;
import android.content.Context;

import com.app.fenmevik.interfaces.dialogs.UpdateDialog;
import com.app.xsvpn.network.NetworkUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.BanAppsUtils;
import com.app.fenmevik.utils.BanCountriesUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.fenmevik.utils.ads.AdsServicesWrapper;
import com.app.fenmevik.utils.ads.BannerServicesWrapper;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.xsvpn.utils.ads.custom.CustomDialog;

import org.json.JSONObject;

public final class ApiJobHandler {






        public static void initialize (final Activity current_activity) {
               ApiMethods.initialize(current_activity);
        }


        public static void setConnectionStatus(final Activity current_activity , final String connection_state , final String server_ip , final String server_name , final String connection_duration , final String disconnection_reason , final boolean connected_successfully) {
        }



        public static void setEvent(final Activity current_activity , final String event_type , final String event_content) {
        }
        private static boolean isSaveDataOk() {
            boolean isok=false;
            try {
                // The save time is stored as text in epoch seconds, and a value that can't be
                // parsed falls into the catch and counts as stale. For example, a copy saved at
                // 1,000, checked at 1,300, with a lifetime of 600 has an age of 300, so it is
                // fresh.
                long time =Long.parseLong(PreferencesUtils.getStringSinglePrefs("app_data_save_time", "100000"));
                if (System.currentTimeMillis() / 1000L - time < AppConfigs.SAVE_DATA_LIFE_TIME) {
                    isok= true;
                }
            } catch (Exception ignored) {}

            return isok ;
        }

        /**
         * Throws on a missing key or a wrong type anywhere in the response. It also throws, with
         * the server's message, for any status other than success or device_blocked, including
         * when the status key itself is missing. Callers turn the exception into an error dialog.
         */
        private static void parse_app_data(final Activity current_activity , final Context context , final JSONObject response , APIJobListener configs_listener) throws Exception {

            if (response.getString("status").equals("success")) {
                // APP_DATA is assigned before the other keys are read. If a later read throws,
                // APP_DATA already holds the new result while the later fields keep their old
                // values.
                AppConfigs.APP_DATA = response.getJSONObject("result");
                AppConfigs.APPLICATION_LOAD_TIME = AppConfigs.APP_DATA.getLong("app_load_timeout");


                // This method keeps no reference to these helpers; each is built with
                // current_activity and its slice of the data.
                AdsServicesWrapper ads_manager = new AdsServicesWrapper(current_activity, AppConfigs.APP_DATA.getJSONObject("ad_services_details"));
                PaywallServicesWrapper paywall_manager = new PaywallServicesWrapper(current_activity, AppConfigs.APP_DATA.getJSONObject("paywall_details"));
                BannerServicesWrapper banner_manager = new BannerServicesWrapper(current_activity , AppConfigs.APP_DATA.getJSONObject("banner_services_details"));
                UpdateDialog update_checker = new UpdateDialog(current_activity, AppConfigs.APP_DATA);

                AppConfigs.DNS=AppConfigs.APP_DATA.getJSONArray("dns_list");

                BanAppsUtils ban_apps_manager = new BanAppsUtils(current_activity, AppConfigs.APP_DATA.getJSONArray("blocked_apps_details"));


                // An activity launched with the action FROM_DISCONNECT_BTN builds the server
                // helper with false. Any other launch, or a null activity, intent or action,
                // builds it with true.
                if (current_activity!=null && current_activity.getIntent()!=null&&current_activity.getIntent().getAction()!=null && current_activity.getIntent().getAction().equals("FROM_DISCONNECT_BTN")) {
                    ServersUtils server_manager = new ServersUtils(false);
                } else {
                    ServersUtils server_manager = new ServersUtils(true);
                }
                // custom dialog
                CustomDialog customDialog =  new CustomDialog(current_activity);

                // OnJobDone runs first, and only after that are the response and its save time
                // (epoch seconds) stored. If the country check reports the user blocked, nothing is
                // saved and OnJobDone never fires. If the listener throws, the save is also skipped.
                BanCountriesUtils ban_countries_manager = new BanCountriesUtils(current_activity, AppConfigs.APP_DATA.getJSONObject("blocked_countries_details"), isBlocked -> {
                    if (!isBlocked) {
                        configs_listener.OnJobDone() ;
                        PreferencesUtils.setStringSinglePref("app_data",response.toString());
                        PreferencesUtils.setStringSinglePref("app_data_save_time",String.valueOf(System.currentTimeMillis() / 1000L) );
                    }
                });


            }
            else if (response.getString("status").equals("device_blocked")) {

                // A blocked status is also saved with a fresh time, so an offline fallback within
                // the data lifetime replays the block from the saved copy.
                PreferencesUtils.setStringSinglePref("app_data",response.toString());
                PreferencesUtils.setStringSinglePref("app_data_save_time",String.valueOf(System.currentTimeMillis() / 1000L) );

                // The dialog is not ignorable and has no retry request, so it offers Exit and a
                // Retry that only closes it. OnJobDone is not called on this path.
                NetworkUtils.showNetworkError(current_activity,
                        "your device is blocked",
                        "Your device has been permanently blocked due to suspicious activity. Contact support for more information."
                        ,response.getString("message"),
                        false,
                        null);
            }
            else { throw new Exception(response.getString("message")); }



        }
        public static void getAppDataFromSave(final Activity current_activity , final Context context , APIJobListener configs_listener) {

            try {
                // With nothing saved, the default {} has no status key, so parsing throws and the
                // error dialog below appears.
                parse_app_data(current_activity,
                        context,
                        new JSONObject(PreferencesUtils.getStringSinglePrefs("app_data","{}")),
                        configs_listener);
            } catch (Exception e) {

                // Retry here skips the saved copy and starts a fresh live load with the count
                // reset to 0.
                NetworkUtils.showNetworkError(current_activity,
                        "Invalid Server Response",
                        "Application can`t validate server responses, retry later.",
                        e.toString(),
                        false,
                        () -> getAppData(current_activity,context,configs_listener,0));

            }
        }

        public static void getAppData(final  Activity current_activity ,
                                      final Context context ,
                                      APIJobListener configs_listener ,
                                      final int request_count) {



                    // While offline, the dialog's Retry checks again with the same count, so no
                    // attempt is used up.
                    if (!NetworkUtils.isNetworkConnected(current_activity)) {
                        NetworkUtils.showNetworkError(current_activity,
                                "Network Error",
                                "No internet connection , please check your connection and retry.",
                                "NETWORK_ERROR",
                                false,
                                () -> getAppData(current_activity, context ,configs_listener ,request_count));
                    }
                    else {



                            // The count decides which request ApiMethods sends. Any response whose
                            // body parses as a JSON object counts as success here, even if its
                            // status reports an error.
                            ApiMethods.getAppData(request_count , current_activity, request_result -> {

                                if (!request_result.isAPIResponseSuccess()) {

                                    // Counts 0 to 3 retry with one added. A load that starts at 0
                                    // therefore makes up to five requests: counts 0, 1, 2 and 4
                                    // take the POST branch of ApiMethods.getAppData, and count 3
                                    // goes through getDropData. A failure at count 4 ends the
                                    // retries.
                                    if (request_count <= 3) {
                                        getAppData(current_activity,context,configs_listener,request_count+1);
                                    } else {
                                        // Falls back only when the saved copy is younger than
                                        // SAVE_DATA_LIFE_TIME. Otherwise a blocking error dialog
                                        // offers a full restart from count 0.
                                        if (isSaveDataOk()) {
                                            getAppDataFromSave(current_activity,context,configs_listener);
                                        }
                                        else {
                                            NetworkUtils.showNetworkError(current_activity,
                                                    "Server Error",
                                                    "Application can`t connect to server, please retry.",
                                                    request_result.getHTTPResponse(),
                                                    false, () -> getAppData(current_activity,context,configs_listener,0));
                                            setEvent(current_activity, "Network_Exception",request_result.getHTTPResponse());
                                        }

                                    }
                                }
                                else {
                                    try {
                                        parse_app_data(current_activity,context,request_result.getJSONResponse(),configs_listener);
                                    } catch (Exception e) {
                                        setEvent(current_activity, "Network_Exception",e.toString());
                                        // A response that parsed as JSON but failed validation is
                                        // retried with the same count, not from 0.
                                        NetworkUtils.showNetworkError(current_activity,
                                                "Invalid Server Response",
                                                "Application can`t validate server responses, retry later."
                                                ,e.toString(),
                                                false, () -> getAppData(current_activity,context,configs_listener,request_count));

                                    }
                                }
                            });


                    }


        }
        public static void setVote(final Activity current_activity ,final String server_location) {
            // The vote's response is ignored.
            ApiMethods.sendVoteLocation(current_activity,server_location,request_result -> {

            });
        }


}
