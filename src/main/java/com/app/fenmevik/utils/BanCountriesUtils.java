/*
 * Decides whether the user's country is on a remotely configured blocked list and reports the
 * answer through BlockedCountryQueryListener. The constructor runs the whole check. It reads the
 * enabled flag, then, while the country is unknown and no VPN is up, asks NetworkUtils to look the
 * country up. It compares the result case-insensitively with blocked_countries_list and, on a
 * match, shows a dialog built from the same JSON. Branches report false when the feature is off,
 * the country is already set, a VPN is connected, the lookup fails, or an exception is thrown.
 */
package com.app.fenmevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.network.NetworkUtils;
import com.app.xsvpn.network.api.ApiJobHandler;
import com.fenmevik.vpn.R;

import org.json.JSONObject;

public class BanCountriesUtils {

    /**
     * Receives true only when the looked-up country matched an entry in the list.
     */
    public interface BlockedCountryQueryListener {
        void OnBlockedCountryQueryResult(final boolean IsBlocked);
    }

    public BanCountriesUtils(final Activity activity, final JSONObject BlockedCountriesDetails ,final BlockedCountryQueryListener Callback ) {
        try {
            // The flag is a JSON string compared to "true". A missing key throws, lands in the
            // catch and reports false.
            if(BlockedCountriesDetails.getString("blocked_countries_enabled").equals("true")){

                // The check runs only while no country is stored yet. If USER_COUNTRY already has
                // a value, the listener gets false without the list being consulted.
                if(AppConfigs.USER_COUNTRY.length() < 1) {

                    // Skipped while V2ray reports CONNECTED or VPN_CONNECTION_STATE is
                    // VPN_CONNECTED; either case reports false.
                    if (V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.CONNECTED && HomeFragment.VPN_CONNECTION_STATE != HomeFragment.VPN_CONNECTED) {

                        // checkUserCountry compares against AppConfigs.USER_COUNTRY, so the result
                        // depends on that field holding the country once success is true.
                        NetworkUtils.setUserCountry(activity,(success)->{
                            if(success){
                                checkUserCountry(
                                        activity,
                                        BlockedCountriesDetails,
                                        Callback
                                );
                            }else{
                                Callback.OnBlockedCountryQueryResult(false);
                            }
                        });

                    } else {
                        Callback.OnBlockedCountryQueryResult(false);
                    }

                }else{
                    Callback.OnBlockedCountryQueryResult(false);
                }

            }else{
                Callback.OnBlockedCountryQueryResult(false);
            }
        } catch( Exception ex ){
            Callback.OnBlockedCountryQueryResult(false);
        }
    }

    private void checkUserCountry( final Activity activity, final JSONObject BlockedCountriesDetails ,final BlockedCountryQueryListener Callback)  {
        try {
            boolean IsBlockedUser=false ;
            // The comparison ignores case, so entry "de" matches USER_COUNTRY "DE"; the first
            // match ends the loop.
            for(int i=0;i<BlockedCountriesDetails.getJSONArray("blocked_countries_list").length();i++){
                if(BlockedCountriesDetails.getJSONArray("blocked_countries_list").getString(i).equalsIgnoreCase(AppConfigs.USER_COUNTRY)){
                    IsBlockedUser = true;
                    break;
                }
            }
            // The dialog is shown before the listener is told. If building it throws, the catch
            // reports false even though a match was found.
            if(IsBlockedUser){
                showBlockedCountryDialog(activity,BlockedCountriesDetails);
            }
            Callback.OnBlockedCountryQueryResult(IsBlockedUser);
        }catch (Exception ex){
            Callback.OnBlockedCountryQueryResult(false);
        }
    }

    private void showBlockedCountryDialog(final Activity activity, final JSONObject BlockedCountriesDetails) throws  Exception {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_custom, null);
        builder.setView(dialogView);
        final TextView dc_title = dialogView.findViewById(R.id.dc_title);
        final TextView dc_description = dialogView.findViewById(R.id.dc_description);
        final LinearLayout dc_btn_click = dialogView.findViewById(R.id.dc_btn_click);
        final TextView dc_tv_click = dialogView.findViewById(R.id.dc_tv_click);
        final LinearLayout dc_cancel = dialogView.findViewById(R.id.dc_cancel);

        // The cancel control is hidden, and setCancelable(false) below stops back presses and
        // outside touches from closing the dialog. The button opens the URL without dismissing it.
        dc_cancel.setVisibility(View.GONE);

        dc_title.setText(BlockedCountriesDetails.getString("blocked_countries_title"));
        dc_description.setText(BlockedCountriesDetails.getString("blocked_countries_details"));
        dc_tv_click.setText(BlockedCountriesDetails.getString("blocked_countries_button_title"));

        dc_btn_click.setOnClickListener(
                v -> {
                    try {
                        // Logs the click, then opens the configured URL in an external viewer. A
                        // missing key or no activity to handle the URL shows a short toast
                        // instead.
                        ApiJobHandler.setEvent(activity,"BLOCKED_COUNTRY_DIALOG_CLICK","user clicked os country Blocked dialog button");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(BlockedCountriesDetails.getString("blocked_countries_button_event_url")));
                        activity.startActivity(i);
                    } catch ( Exception e) {
                        Toast.makeText(activity,"Can`t Load!", Toast.LENGTH_SHORT).show();
                    }
        });

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
