/*
 * Builds the app's requests to its own backend. initialize fills a static device-info map, and
 * getAppData and sendVoteLocation tag that map with an action key and send it as POST fields. On
 * attempt 3, getAppData switches to the getDropData GET instead.
 */
package com.app.xsvpn.network.api;

import android.app.Activity;

import com.app.xsvpn.MainApplication;
import com.app.xsvpn.network.HTTPRequestListener;
import com.app.xsvpn.network.HttpRequestWrapper;
import com.app.fenmevik.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApiMethods {
    /**
     * Null until initialize runs, so any request sent before then throws a NullPointerException on
     * put.
     */
    private static Map<String, String> DeviceInfo ;

    public static void initialize( final Activity current_activity) {
        DeviceInfo = new DeviceUtils(current_activity).getDeviceInfo();
    }


    public static void getAppData(final int request_count ,final Activity current_activity , final HTTPRequestListener listener) {
        if (request_count == 3) {
            // Attempt 3 is a plain GET that carries no device fields.
            getDropData(current_activity,listener);
        }
        else {
            // The action key is overwritten on every call, so the map carries whichever action was
            // set last.
            DeviceInfo.put("action", "xs_app_load");
            HttpRequestWrapper.POSTRequest(current_activity,
                    MainApplication.VPNUtils.getDom(),
                    DeviceInfo,
                    listener);
        }

    }
    public static void getDropData(final Activity current_activity , final HTTPRequestListener listener) {
        HttpRequestWrapper.GETRequest(current_activity,
                MainApplication.VPNUtils.getDrp(),listener,true);
    }
    public static void sendVoteLocation(final Activity current_activity, final String server_location , final HTTPRequestListener listener) {
        DeviceInfo.put("action", "send_vote");
        // The location goes with this request only, not with later ones on the shared map.
        Map<String, String> voteInfo = new HashMap<>(DeviceInfo);
        voteInfo.put("location", server_location);



        HttpRequestWrapper.POSTRequest(current_activity,
                MainApplication.VPNUtils.getDom(),
                voteInfo,listener);
    }

}
