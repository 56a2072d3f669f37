/*
 * Network helpers shared across the app: a blocking error dialog whose Retry reruns a request the
 * caller supplies, a long toast, a check for an active or pending network, and an IP lookup.
 * setUserCountry fetches the device's IP details, stores the IP and country code in AppConfigs and
 * the place names in preferences, and then reports true or false to its listener. ApiJobHandler
 * ends its load-and-retry flow on this dialog.
 */
package com.app.xsvpn.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;

public final  class NetworkUtils {

    public static void showNetworkError(final Activity current_activity,
                                        final String error_title,
                                        final String error_message,
                                        final String error_log,
                                        final boolean is_ignorable,
                                        final Runnable request_function) {

        // Showing a dialog on a destroyed or finishing activity can fail, so in that case, or with
        // a null activity, the error is dropped silently.
        if (current_activity == null || current_activity.isDestroyed() || current_activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(current_activity);
        builder.setTitle(error_title);
        builder.setMessage(error_message);
        // When the error is not ignorable, back presses and outside touches cannot close the
        // dialog, which leaves only its buttons.
        builder.setCancelable(is_ignorable);
        builder.setPositiveButton("Retry", (dialog, which) -> {

            // The dialog closes on this button before the request reruns. With a null request,
            // Retry only closes the dialog.
            if (request_function != null) {
                request_function.run();
            }
        });

        builder.setNegativeButton("Exit", (dialog, which) -> {
            dialog.dismiss();
            current_activity.finish();
        });

        if (is_ignorable) {
            builder.setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss());
        }


        builder.create().show();
    }


    public static void showToastError(final Activity context, final String error_message , final String error_log) {
        Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected. When there is no active network
        // the info is null, so the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    public interface GETUserCountryListener {
        void OnUserCountryResult(final boolean success_result) ;
    }

    public static void setUserCountry(final Activity current_activity , final GETUserCountryListener callback) {
        HttpRequestWrapper.GETRequest(current_activity, "http://ip-api.com/json", request_result -> {
            if (request_result.isAPIResponseSuccess()) {
                try {
                    // The fields are written one at a time. If a key is missing partway, the
                    // earlier values stay stored and only USER_COUNTRY is reset in the catch.
                    AppConfigs.USER_IP = request_result.getJSONResponse().getString("query");
                    AppConfigs.USER_COUNTRY = request_result.getJSONResponse().getString("countryCode");
                    PreferencesUtils.setStringSinglePref("LastCity",request_result.getJSONResponse().getString("city"));
                    PreferencesUtils.setStringSinglePref("LastRegion",request_result.getJSONResponse().getString("regionName"));
                    PreferencesUtils.setStringSinglePref("LastCountry",request_result.getJSONResponse().getString("country"));
                    PreferencesUtils.setStringSinglePref("LastCountryCode",request_result.getJSONResponse().getString("countryCode"));

                    callback.OnUserCountryResult(true);

                } catch (Exception e) {
                    // An exception from the listener's own true call also lands here, so the
                    // listener can then be called a second time with false.
                    AppConfigs.USER_COUNTRY="";
                    callback.OnUserCountryResult(false);
                }

            } else {
                callback.OnUserCountryResult(false);
            }
        } , false);



    }

}
