/*
 * Picks a VPN server in stages: it looks up the user's location over HTTP, ranks non-free servers
 * from AppConfigs.NEW_SERVERS_LIST by distance, adds up to three from a second list, pings them
 * one after another and saves the entry with the lowest ping allowed for the user. Most steps hand
 * on to the next through Handler.postDelayed, and each step checks isAdded first, so a closed
 * screen stops the chain. Final_server_List is shared by steps 2 to 5, and its JSON entries gain
 * distance, thePing and itemIndex fields along the way. Failures go through handleError and
 * success through StartStep5, each guarded by a flag so it acts only once; both notify the static
 * listener and pop the fragment.
 */
package com.app.xsvpn.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.app.fenmevik.interfaces.AIChangeServerListener;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.xsvpn.network.HttpRequestWrapper;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.xsvpn.utils.ping.PingRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartAiFragment extends Fragment {

    public static final String FRAGMENT_NAME = "SmartAIFragment";
    /**
     * Static, so one listener is shared by every instance of this fragment and stays set until
     * setChangeServerListener replaces it.
     */
    private static AIChangeServerListener changeServerListener;
    /**
     * Holds the runnable created last in StartStep3; pingRunnables holds them all, for onDetach to
     * cancel.
     */
    private static PingRunnable mPingRunnable;
    /**
     * Filled in StartStep3 and walked in onDetach, so every ping started for this instance is
     * cancelled when the fragment leaves its activity.
     */
    private final List<PingRunnable> pingRunnables = new ArrayList<>();
    private String TAG = "SmartAi";
    private ChangeFragmentListener changeFragmentListener;
    private LottieAnimationView ai_back;
    private View rootView, step2, step3;
    private TextView dct_step, tv_title;
    private ImageView crown_1, crown_2, crown_3, crown_4, crown_5,
            svr_1, svr_2, svr_3, svr_4, svr_5,
            svr_6, svr_7, svr_8, svr_final;
    private TextView ping_1, ping_2, ping_3, ping_4, ping_5, ping_6, ping_7, ping_8, ping_final;
    private TextView serverNameFinal;
    private JSONArray Original_server_list, Free_server_list, Final_server_List;
    /**
     * Stay at 0 when step 1 gets no coordinates, and getSvrDistance then measures from latitude 0,
     * longitude 0.
     */
    private double uLat = 0, uLon = 0;
    private String userLoc = " ";

    /**
     * Set by the first StartStep5 run so that a second call cannot save or announce a server
     * again.
     */
    private boolean is5Started = false;
    /**
     * Set by the first handleError call so that later bad entries cannot pop more screens.
     */
    private boolean isErrorHandled = false;

    @Override
    public void onDetach() {
        // Cancelling here stops queued or running pings from writing into views of a detached
        // fragment.
        super.onDetach();
        for (PingRunnable pingRunnable : pingRunnables)
            pingRunnable.cancel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The saved locale is applied before inflating, so the layout's strings resolve in the
        // user's chosen language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        rootView = inflater.inflate(R.layout.smart_ai_dialog, container, false);
        AppConfigs.logEvent(TAG + "_OPEN_" + AppConfigs.USER_COUNTRY);
        initVariables();
        return rootView;
    }

    private void initVariables() {
        // The host activity must implement ChangeFragmentListener, or this cast throws a
        // ClassCastException.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        rootView.findViewById(R.id.close_btn).setOnClickListener(v -> {
            AppConfigs.logEvent(TAG + "_DISMISS_" + AppConfigs.USER_COUNTRY);
            changeFragmentListener.backFragment();
        });
        dct_step = rootView.findViewById(R.id.dct_step);
        step2 = rootView.findViewById(R.id.step2);
        step3 = rootView.findViewById(R.id.step3);
        tv_title = rootView.findViewById(R.id.dct_title);
        try {
            // The background animation plays only on eligible devices; any exception from the
            // check or the animation is swallowed, and the steps still start.
            if (DeviceUtils.isDeviceEligible()) {
                ai_back = rootView.findViewById(R.id.ai_back);
                ai_back.setAnimation(R.raw.ai_back);
                ai_back.playAnimation();
            }
        } catch (Exception ignored) {

        }
        StartStep1();
    }

    public void StartStep1() {
        // Guards against running after the fragment was removed, since requireActivity and
        // getResources would throw then.
        if (!isAdded())
            return;

        // The same steps string is filled with 1, 2 and 3; steps 3 and 4 keep the number 2 shown,
        // and StartStep5 shows 3.
        dct_step.setText(String.format(getResources().getString(R.string.steps), 1));

        HttpRequestWrapper.GETRequest(requireActivity(), "http://ip-api.com/json", httpWrapper -> {

            if (httpWrapper.isAPIResponseSuccess()) {
                try {
                    JSONObject jsonObject = httpWrapper.getJSONResponse();

                    // Every branch of this callback, success or failure, schedules step 2 after
                    // 500 ms, so the chain goes on even without a location.
                    try {

                        if (jsonObject.has("city"))
                            userLoc = jsonObject.getString("country");

                        // lat and lon are read together; if lat parses but lon throws, uLat keeps
                        // the new value while uLon stays as before.
                        if (jsonObject.has("lat")) {
                            uLat = jsonObject.getDouble("lat");
                            uLon = jsonObject.getDouble("lon");
                        }

                        new Handler().postDelayed(this::StartStep2, 500);

                    } catch (JSONException e) {
                        new Handler().postDelayed(this::StartStep2, 500);
                    }
                } catch (Exception e) {
                    new Handler().postDelayed(this::StartStep2, 500);
                }
            } else
                new Handler().postDelayed(this::StartStep2, 500);
        }, false);

    }

    private void StartStep2() {
        if (!isAdded())
            return;

        dct_step.setText(String.format(getResources().getString(R.string.steps), 2));
        tv_title.setText(getResources().getString(R.string.step2));
        step2.setVisibility(View.VISIBLE);

        svr_1 = rootView.findViewById(R.id.server_img_1);
        svr_2 = rootView.findViewById(R.id.server_img_2);
        svr_3 = rootView.findViewById(R.id.server_img_3);
        svr_4 = rootView.findViewById(R.id.server_img_4);
        svr_5 = rootView.findViewById(R.id.server_img_5);

        crown_1 = rootView.findViewById(R.id.crown_1);
        crown_2 = rootView.findViewById(R.id.crown_2);
        crown_3 = rootView.findViewById(R.id.crown_3);
        crown_4 = rootView.findViewById(R.id.crown_4);
        crown_5 = rootView.findViewById(R.id.crown_5);

        // For users without premium, the five non-free slots get a crown and are shown at half
        // opacity.
        if (!AppConfigs.isPremium.get()) {
            crown_1.setVisibility(View.VISIBLE);
            crown_2.setVisibility(View.VISIBLE);
            crown_3.setVisibility(View.VISIBLE);
            crown_4.setVisibility(View.VISIBLE);
            crown_5.setVisibility(View.VISIBLE);

            svr_1.setAlpha(0.5f);
            svr_2.setAlpha(0.5f);
            svr_3.setAlpha(0.5f);
            svr_4.setAlpha(0.5f);
            svr_5.setAlpha(0.5f);
        }

        svr_6 = rootView.findViewById(R.id.server_img_6);
        svr_7 = rootView.findViewById(R.id.server_img_7);
        svr_8 = rootView.findViewById(R.id.server_img_8);

        svr_final = rootView.findViewById(R.id.server_img_final);


        // Non-free servers at least ai_min_km away (1500 km by default), nearest first, with one
        // entry per IP.
        Original_server_list = checkServers(false, false);


        // Premium users with FREE_COUNT below 2 get the farthest non-free servers in slots 6 to 8;
        // everyone else gets free servers there, nearest first, with no distance limit.
        if (AppConfigs.isPremium.get() && AppConfigs.FREE_COUNT < 2) {
            Free_server_list = checkServers(false, true);
        } else {
            Free_server_list = checkServers(true, false);
        }


        Final_server_List = new JSONArray();
        int i = 0;
        // The labelled break stops the loop at the sixth entry, so Final_server_List gets at most
        // five entries from this group.
        originalLoop:
        while (i < Original_server_list.length()) {
            try {
                String flag = "vpn_server_flag";
                // Every entry starts with a ping of 10000, so in step 4 an entry whose thePing is
                // not lowered later sorts after any measured value.
                Original_server_list.getJSONObject(i).put("thePing", 10000);
                switch (i) {
                    case 0:
                        Final_server_List.put(Original_server_list.getJSONObject(i));
                        Glide.with(requireActivity()).load(Original_server_list.getJSONObject(i).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_1);
                        break;
                    case 1:
                        Final_server_List.put(Original_server_list.getJSONObject(i));
                        Glide.with(requireActivity()).load(Original_server_list.getJSONObject(i).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_2);
                        break;
                    case 2:
                        Final_server_List.put(Original_server_list.getJSONObject(i));
                        Glide.with(requireActivity()).load(Original_server_list.getJSONObject(i).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_3);
                        break;
                    case 3:
                        Final_server_List.put(Original_server_list.getJSONObject(i));
                        Glide.with(requireActivity()).load(Original_server_list.getJSONObject(i).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_4);
                        break;
                    case 4:
                        Final_server_List.put(Original_server_list.getJSONObject(i));
                        Glide.with(requireActivity()).load(Original_server_list.getJSONObject(i).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_5);
                        break;
                    default:
                        // only the first five servers are shown
                        break originalLoop;
                }
            } catch (JSONException e) {
                // A bad entry triggers handleError, but the loop goes on and StartStep3 still runs
                // for the entries already added.
                handleError();
            }
            i++;
        }

        int freeIndex = 0;
        // Only indices 0 to 2 match a case, so later free entries are passed over without being
        // added; Final_server_List therefore holds at most 5 + 3 = 8 entries.
        while (freeIndex < Free_server_list.length()) {
            try {
                String flag = "vpn_server_flag";
                switch (freeIndex) {
                    case 0:
                        Final_server_List.put(Free_server_list.getJSONObject(freeIndex));
                        Glide.with(requireActivity()).load(Free_server_list.getJSONObject(freeIndex).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_6);
                        break;
                    case 1:
                        Final_server_List.put(Free_server_list.getJSONObject(freeIndex));
                        Glide.with(requireActivity()).load(Free_server_list.getJSONObject(freeIndex).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_7);
                        break;
                    case 2:
                        Final_server_List.put(Free_server_list.getJSONObject(freeIndex));
                        Glide.with(requireActivity()).load(Free_server_list.getJSONObject(freeIndex).getString(flag)).diskCacheStrategy(DiskCacheStrategy.NONE).into(svr_8);
                        break;
                }
            } catch (JSONException e) {
                handleError();
            }
            freeIndex++;
        }
        StartStep3();
    }

    /**
     * Runs for a malformed entry or when no candidate is left: it asks ServersUtils to change the
     * selected server, tells the listener, and then leaves the screen.
     */
    private void handleError() {
        // The first bad entry decides; later ones must not pop further screens.
        if (isErrorHandled)
            return;
        isErrorHandled = true;
        ServersUtils.ChangeSelectedServer();
        if (changeServerListener != null)
            changeServerListener.onChangedServer();
        // The 750 ms delay lets the listener react before the fragment is popped, unless the user
        // has closed it already.
        new Handler().postDelayed(() -> {
            if (isAdded())
                changeFragmentListener.backFragment();
        }, 750);
    }

    /**
     * Collects servers from the groups whose is_free flag equals is_free, stores each one's
     * distance in km, keeps one entry per vpn_server_ip, and sorts by distance, descending when
     * reverse is set. Example with a minimum of 1500 km and non-free servers at 300, 2000 and 5000
     * km: 300 is dropped, giving 2000 then 5000, or 5000 then 2000 when reversed.
     */
    private JSONArray checkServers(boolean is_free, boolean reverse) {

        JSONArray tmpLst = new JSONArray();
        List<JSONObject> serversList = new ArrayList<>();

        try {
            // A null list leaves serversList empty, and the method returns an empty array.
            if (AppConfigs.NEW_SERVERS_LIST != null)
                for (int i = 0; i < AppConfigs.NEW_SERVERS_LIST.length(); i++)
                    serversList.add(AppConfigs.NEW_SERVERS_LIST.getJSONObject(i));
        } catch (JSONException ignored) {

        }


        JSONArray saved_servers_list = new JSONArray(serversList);

        for (int i = 0; i < saved_servers_list.length(); i++) {
            try {

                // A group without is_free or servers throws and is skipped whole; a server missing
                // lat or lon also ends the loop for the rest of its group, since the catch sits
                // outside the inner loop.
                boolean is_type_free = saved_servers_list.getJSONObject(i).getBoolean("is_free");

                if (is_free != is_type_free)
                    continue;

                JSONArray tmpSvrLst = saved_servers_list.getJSONObject(i).getJSONArray("servers");

                for (int j = 0; j < tmpSvrLst.length(); j++) {

                    JSONObject server = tmpSvrLst.getJSONObject(j);

                    // For free groups the short-circuit skips the distance limit, but the distance
                    // is still stored for sorting; the limit preference is read again for each
                    // server.
                    if (is_free || getSvrDistance(server.getDouble("lat"), server.getDouble("lon")) >=
                            PreferencesUtils.getIntPrefs("ai_min_km", 1500)) {
                        server.put("distance", getSvrDistance(server.getDouble("lat"), server.getDouble("lon")));
                        tmpLst.put(server);
                    }
                }

            } catch (JSONException ignored) {

            }
        }


        // Distances are whole km from getSvrDistance; an entry without a readable distance
        // compares equal to anything, and Collections.sort is stable, so ties keep their earlier
        // order.
        Comparator<JSONObject> comparator = (object1, object2) -> {
            try {
                long distance1 = object1.getLong("distance");
                long distance2 = object2.getLong("distance");

                if (reverse)
                    return Long.compare(distance2, distance1);
                else
                    return Long.compare(distance1, distance2);

            } catch (JSONException ignored) {

            }

            return 0;
        };

        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < tmpLst.length(); i++) {
            try {
                list.add(tmpLst.getJSONObject(i));
            } catch (JSONException ignored) {

            }
        }

        // Duplicates are removed before sorting, so the copy kept is the first in group order, not
        // the nearest.
        List<JSONObject> filtered_list = removeDuplicates(list, "vpn_server_ip");

        Collections.sort(filtered_list, comparator);

        return new JSONArray(filtered_list);
    }

    /**
     * Keeps the first object seen for each value of key, in input order. optString gives the same
     * fallback for every object lacking the key, so only the first of those is kept.
     */
    public List<JSONObject> removeDuplicates(List<JSONObject> jsonObjectList, String key) {
        Set<String> uniqueValues = new HashSet<>();
        List<JSONObject> result = new ArrayList<>();

        for (JSONObject jsonObject : jsonObjectList) {
            String value = jsonObject.optString(key);
            if (uniqueValues.add(value)) {
                result.add(jsonObject);
            }
        }
        return result;
    }

    private void StartStep3() {
        if (!isAdded())
            return;

        step2.setVisibility(View.VISIBLE);
        ping_1 = rootView.findViewById(R.id.ping_1);
        ping_2 = rootView.findViewById(R.id.ping_2);
        ping_3 = rootView.findViewById(R.id.ping_3);
        ping_4 = rootView.findViewById(R.id.ping_4);
        ping_5 = rootView.findViewById(R.id.ping_5);
        ping_6 = rootView.findViewById(R.id.ping_6);
        ping_7 = rootView.findViewById(R.id.ping_7);
        ping_8 = rootView.findViewById(R.id.ping_8);

        ping_final = rootView.findViewById(R.id.ping_final);


        // Each entry's position, not the group it came from, picks the ping label and the extra
        // argument; with only two non-free entries, the first free one sits at position 2 and uses
        // ping_3 and the five-argument form.
        for (int i = 0; i < Final_server_List.length(); i++) {
            try {

                String ip_key = "vpn_server_ip";

                Final_server_List.getJSONObject(i).put("itemIndex", i);

                switch (i) {
                    case 0:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_1, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext());
                        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in the order
                        // submitted, shared with any other serial AsyncTask work in the process.
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 1:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_2, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext());
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 2:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_3, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext());
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 3:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_4, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext());
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 4:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_5, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext());
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 5:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_6, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext(), 1.5f);
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 6:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_7, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext(), 2.0f);
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;

                    case 7:
                        mPingRunnable = new PingRunnable(Final_server_List.getJSONObject(i).getString(ip_key), ping_8, Final_server_List.getJSONObject(i), InetAddress.class, requireActivity(), requireContext(), 1.7f);
                        AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
                        break;
                }
                // Added after the switch, so each started runnable is kept for cancellation in
                // onDetach.
                pingRunnables.add(mPingRunnable);
            } catch (JSONException e) {
                handleError();
            }
        }

        // The label of the last server (the eighth at most) changes last, as its ping runs last.
        TextView lastPing = new TextView[]{ping_1, ping_2, ping_3, ping_4, ping_5, ping_6, ping_7, ping_8}[Math.max(0, Math.min(8, Final_server_List.length()) - 1)];
        // Set the initial visibility state of the last label
        lastPing.setTag(lastPing.getVisibility());
        // Track if step 4 has already been scheduled
        AtomicBoolean pingStarted = new AtomicBoolean(false);
        // Add the OnGlobalLayoutListener to the last label
        lastPing.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // When Final_server_List is empty, the index clamps to 0 and ping_1 is watched, though
            // no ping was started for it.
            @Override
            public void onGlobalLayout() {
                // Check if the visibility has changed
                int currentVisibility = lastPing.getVisibility();
                // The tag holds the visibility seen when the listener was added; step 4 begins
                // only once the label's visibility differs from it, so if it never changes, step 4
                // never runs.
                if ((int) lastPing.getTag() != currentVisibility) {
                    // Update the stored visibility state
                    lastPing.setTag(lastPing.getVisibility());
                    // Move on to step 4 on the first visibility change only, and stop listening
                    if (!pingStarted.get()) {
                        pingStarted.set(true);
                        lastPing.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        new Handler().postDelayed(SmartAiFragment.this::StartStep4, 500);
                    }
                }
            }
        });
    }

    private void StartStep4() {
        if (!isAdded())
            return;

        step2.setVisibility(View.VISIBLE);

        // Orders by thePing, lowest first; an entry without a readable thePing compares equal to
        // any other.
        Comparator<JSONObject> comparator = (object1, object2) -> {
            try {
                long ping1 = object1.getInt("thePing");
                long ping2 = object2.getInt("thePing");
                return Long.compare(ping1, ping2);

            } catch (JSONException ignored) {

            }

            return 0;
        };

        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < Final_server_List.length(); i++) {
            try {
                list.add(Final_server_List.getJSONObject(i));
            } catch (JSONException ignored) {

            }
        }
        // The sort is stable, so equal pings keep their Final_server_List order; pings of 120, 80
        // and 10000 come out as 80, 120, 10000.
        Collections.sort(list, comparator);
        JSONArray tmpLst = new JSONArray(list);

        try {
            //Free user // remove paid servers
            if (!AppConfigs.isPremium.get()) {
                // Walking from the end means each removal shifts only entries already checked.
                // With entries free, paid, free, index 1 is removed and the two free ones remain
                // in order.
                for (int e = tmpLst.length() - 1; e >= 0; e--)
                    if (!tmpLst.getJSONObject(e).getBoolean("server_is_free"))
                        tmpLst.remove(e);
            }


            // Premium users wait 500 ms and others 1000 ms before the result is shown; an empty
            // list makes getJSONObject(0) throw, which is sent to handleError.
            new Handler().postDelayed(() -> {
                try {
                    if (isAdded())
                        StartStep5(tmpLst.getJSONObject(0), tmpLst);
                } catch (JSONException e) {
                    // No candidate is left to take: handled as a bad entry.
                    handleError();
                }
            }, AppConfigs.isPremium.get() ? 500 : 1000);
        } catch (JSONException ignored) {

        }
    }

    @SuppressLint("SetTextI18n")
    private void StartStep5(JSONObject bestServer, JSONArray rankedServers) {

        if (!isAdded())
            return;

        // Step 5 can be scheduled only from step 4, and this flag makes sure only its first run
        // takes effect.
        if (is5Started)
            return;

        is5Started = true;

        dct_step.setText(String.format(getResources().getString(R.string.steps), 3));
        tv_title.setText(getResources().getString(R.string.step3));
        // Hides the ping list and shows only the chosen server with its flag, name and ping.
        step2.setVisibility(View.GONE);
        step3.setVisibility(View.VISIBLE);
        serverNameFinal = rootView.findViewById(R.id.name_final);

        // Any failure reading bestServer leaves the rest of this block undone, including saving,
        // notifying and the delayed return.
        try {
            serverNameFinal.setText(bestServer.getString("vpn_server_en_title"));
            Glide.with(requireActivity()).load(bestServer.getString("vpn_server_flag")).diskCacheStrategy(DiskCacheStrategy.ALL).into(svr_final);

            // The stored ping is shown with a unit, so 80 becomes "80 ms".
            ping_final.setText(bestServer.getInt("thePing") + " ms");

            //save selected server
            PreferencesUtils.saveServer(bestServer);
            // The chosen server and the ranked list, best first, are published in static fields of
            // ServersUtils for code outside this fragment to read.
            ServersUtils.SELECTED_SERVER = bestServer;
            ServersUtils.SELECTED_SERVERS_AI = rankedServers;

            AppConfigs.logEvent(TAG + "_DONE_" + AppConfigs.USER_COUNTRY);

            if (changeServerListener != null)
                changeServerListener.onChangedServer();

            // Leaves the result visible for 3 seconds before going back, unless the user has
            // closed it already.
            new Handler().postDelayed(() -> {
                if (isAdded())
                    changeFragmentListener.backFragment();
            }, 3000);
        } catch (Exception ignored) {

        }


    }

    private long getSvrDistance(double lat, double lon) {
        float[] results = new float[1];
        // distanceBetween writes the distance in meters into results[0]; its other slots, for
        // bearings, are not requested here.
        Location.distanceBetween(lat, lon, uLat, uLon, results);
        float distanceInMeters = results[0];
        // Truncates to whole km: 1,499,900 m gives 1499, which is under the default 1500 km limit
        // in checkServers.
        return (long) (distanceInMeters / 1000); // Convert to km
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale after a configuration change, so the app's language holds if
        // the system changes it.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }

    /**
     * Sets the static listener that is told when this fragment changes or picks a server; it
     * applies to all instances.
     */
    public static void setChangeServerListener(AIChangeServerListener changeServerListener) {
        SmartAiFragment.changeServerListener = changeServerListener;
    }


}
