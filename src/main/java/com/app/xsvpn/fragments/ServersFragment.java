/*
 * Shows a server picker. checkServers turns the grouped server config into one flat JSON list of
 * header rows and server rows, and a RecyclerView adapter with sticky headers displays it.
 * Original_server_list is built once in initVariables. On every tab change or keystroke, getList
 * filters it by protocol tab and searchFor filters that result by name, so the shown list is
 * always rebuilt from the full one. Rows that carry a model_type key are headers and pass every
 * filter. Tapping a server either saves it and goes back, or opens a paywall when the entry is
 * locked and the user is not premium.
 */
package com.app.xsvpn.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xsvpn.MainActivity;
import com.app.fenmevik.interfaces.ChangeFragmentListener;
import com.app.fenmevik.interfaces.ChangeServerListener;
import com.app.xsvpn.interfaces.adapters.ServersRvAdapter;
import com.app.xsvpn.interfaces.adapters.StickyHeaderItemDecoration;
import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.google.android.material.tabs.TabLayout;
import com.fenmevik.vpn.R;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersFragment extends Fragment {

    public static final String FRAGMENT_NAME = "ServersFragment";

    private View ServersFragmentView;
    private EditText EtSearch;
    private ChangeFragmentListener changeFragmentListener;
    /**
     * Static, so a listener set through setChangeServerListener is shared by every instance and
     * can be registered before the fragment is created.
     */
    private static ChangeServerListener changeServerListener;
    private ServersRvAdapter serversRvAdapter;
    private TabLayout tabLayout;
    private LinearLayout searchBar;
    private boolean isSearchBarVisible = true;
    /**
     * Full unfiltered list built by checkServers. getList and searchFor only read it and produce
     * new arrays from it.
     */
    private JSONArray Original_server_list;

    @Override
    public void onDetach() {
        // Stops the adapter's pinging when the fragment leaves its activity. This assumes
        // initVariables has already created the adapter.
        serversRvAdapter.stopPinging();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the saved locale before inflation so the layout's strings resolve in the chosen
        // language.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
        ServersFragmentView = inflater.inflate(R.layout.fragment_servers, container,
                false
        );
        initVariables();
        return ServersFragmentView;
    }

    private void initVariables() {

        // The host activity must implement ChangeFragmentListener, or this cast throws
        // ClassCastException.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();

        ServersFragmentView.findViewById(R.id.servers_iv_back).setOnClickListener((l) -> {
            // Pinging is stopped before navigating back, and onDetach stops it again later.
            serversRvAdapter.stopPinging();
            changeFragmentListener.backFragment();
        });

        EtSearch = ServersFragmentView.findViewById(R.id.servers_et_search);
        tabLayout = ServersFragmentView.findViewById(R.id.tab_layout);
        searchBar = ServersFragmentView.findViewById(R.id.searchBar);
        // A stored value of 10 stands for tab 0, as the selectTab call at the end of this method
        // shows.
        int selected_protocol = PreferencesUtils.getIntPrefs("selected_protocol_3", 0);

        RecyclerView server_recycler_view = ServersFragmentView.findViewById(R.id.server_recycler_view);
        server_recycler_view.setHasFixedSize(true);
        // Keeps up to 250 off-screen row views cached instead of rebinding them while scrolling.
        server_recycler_view.setItemViewCacheSize(250);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        server_recycler_view.setLayoutManager(linearLayoutManager);
        Original_server_list = checkServers();
        serversRvAdapter = new ServersRvAdapter(
                requireContext(), requireActivity(), Original_server_list, selected_protocol,
                (position, server, unlocked) -> {
                    // locked servers open the paywall for non-premium users
                    if (unlocked || AppConfigs.isPremium.get()) {
                        PreferencesUtils.saveServer(server);
                        ServersUtils.SELECTED_SERVER = server;
                        // If the callback position is 0, the value 10 is stored, and it maps back
                        // to tab 0 on the next open. Otherwise the current tab index is stored.
                        // Example: a server picked on tab 2 stores 2.
                        HomeFragment.selectedProto = position == 0 ? 10 : tabLayout.getSelectedTabPosition();
                        PreferencesUtils.setIntPref("selected_protocol_3", position == 0 ? 10 : tabLayout.getSelectedTabPosition());
                        if (changeServerListener != null) changeServerListener.onChangedServer();
                        changeFragmentListener.backFragment();
                    } else if (MainActivity.launcher != null) {
                        try {
                            AppConfigs.logClickEvent("PAYWALL_SERVERS");
                            // Position 0 asks for the "locations_ai" paywall, and every other
                            // position asks for "locations". A null result skips the paywall and
                            // the loaded event.
                            JSONObject paywall_data = PaywallServicesWrapper.getToken(position == 0 ? "locations_ai" : "locations", true);
                            if (paywall_data != null) {
                                // The paywall_type string picks the launch path. A missing key
                                // makes getString throw, and the catch below swallows it, so
                                // nothing is shown.
                                if (paywall_data.getString("paywall_type").equalsIgnoreCase("revenuecat")) {
                                    if (PaywallServicesWrapper.getRevenueCatOffer(paywall_data.getString("paywall_first_token")) != null) {
                                        MainActivity.launcher.launch(PaywallServicesWrapper.getRevenueCatOffer(paywall_data.getString("paywall_first_token")));
                                    }
                                } else if (paywall_data.getString("paywall_type").equalsIgnoreCase("adapty")) {
                                    superwallUtils.showPaywall(paywall_data.getString("paywall_first_token"), requireActivity());
                                }
                                AppConfigs.logClickEvent("VIP_APPOPEN_LOADED");
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Shown only when the item is locked, the user is not premium and
                        // MainActivity has no launcher.
                        Toast.makeText(getContext(), "Please Try again later !", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The decoration receives the same adapter, presumably so it can find header rows for the
        // sticky effect.
        server_recycler_view.addItemDecoration(new StickyHeaderItemDecoration(
                serversRvAdapter));
        server_recycler_view.setAdapter(serversRvAdapter);
        initSearchEngine();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reapplies the current search text under the new tab's filter, so the query
                // survives tab switches.
                searchFor(EtSearch.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs after the tab listener is attached, so switching to a non-zero tab here triggers
        // onTabSelected and filters the list. Tab 0 is usually already selected and fires only
        // onTabReselected, which leaves the full list in place.
        tabLayout.selectTab(tabLayout.getTabAt(selected_protocol == 10 ? 0 : selected_protocol));
    }

    private void collapseSearchBar() {
        // Slides the bar up by its own height while fading it out. It becomes GONE only after the
        // 300 ms animation ends, so the space it held is freed at that point.
        searchBar
                .animate()
                .translationY(-searchBar.getHeight())
                .alpha(0.0f)
                .setDuration(300)
                .withEndAction(() -> searchBar.setVisibility(View.GONE));
        isSearchBarVisible = false;
    }

    private void expandSearchBar() {
        // The bar must be VISIBLE before animating, or the slide back in and fade would not be
        // seen.
        searchBar.setVisibility(View.VISIBLE);
        searchBar.animate().translationY(0).alpha(1.0f).setDuration(300);
        isSearchBarVisible = true;
    }


    /**
     * Tab 0 returns the full list itself, not a copy. Tab 1 keeps servers whose vpn_server_config
     * string is longer than 5 characters, and any other tab tests openvpn_server_config the same
     * way.
     */
    private JSONArray getList(int selected_protocol) {
        if (selected_protocol == 0) {
            return Original_server_list;
        } else {
            JSONArray jsonArray = new JSONArray();
            if (Original_server_list != null) {
                for (int i = 0; i < Original_server_list.length(); i++) {
                    try {
                        // Headers are always kept, so a group whose servers all fail the test
                        // still shows its header.
                        if (Original_server_list.getJSONObject(i).has("model_type")) {
                            jsonArray.put(Original_server_list.getJSONObject(i));
                            continue;
                        }
                        // A server missing the tested key makes getString throw, and that server
                        // is skipped silently.
                        if (Original_server_list.getJSONObject(i)
                                .getString(
                                        selected_protocol == 1 ? "vpn_server_config" : "openvpn_server_config")
                                .length() > 5) {
                            jsonArray.put(Original_server_list.getJSONObject(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }
            return jsonArray;
        }
    }

    /**
     * Builds this order: an "Advanced" header, the AI model entry, then for each config group a
     * header titled with the group name followed by that group's servers.
     */
    private JSONArray checkServers() {
        JSONArray new_server_list = new JSONArray();

        try {
            JSONObject header = new JSONObject();
            header.put("model_type", 2);
            header.put("title", "Advanced");
            new_server_list.put(header);
        } catch (JSONException ignored) {

        }
        // The AI entry is added without a check and sits right after the first header.
        JSONObject aiModel = ServersUtils.getAiModel();
        new_server_list.put(aiModel);
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
        try {
            if (AppConfigs.NEW_SERVERS_LIST != null) {
                for (int i = 0; i < AppConfigs.NEW_SERVERS_LIST.length(); i++)
                    jsonObjectArrayList.add(AppConfigs.NEW_SERVERS_LIST.getJSONObject(i));
            }
        } catch (JSONException ignored) {

        }

        // Groups are sorted ascending by their "order" value. If the lookup throws, any order not
        // yet read counts as 0, so groups without an order sort as 0.
        Collections.sort(jsonObjectArrayList, (o1, o2) -> {
            int order1 = 0;
            int order2 = 0;
            try {
                order1 = o1.getInt("order");
                order2 = o2.getInt("order");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return Integer.compare(order1, order2);
        });
        JSONArray jsonArray = new JSONArray(jsonObjectArrayList);
        for (int head = 0; head < jsonArray.length(); head++) {
            JSONObject new_header = new JSONObject();
            try {
                new_header.put("model_type", 2);
                // If the group has no "name", the throw skips the whole group. If "servers" is
                // missing, the header has already been added, and it stays with no rows under it.
                new_header.put("title", jsonArray.getJSONObject(head).getString("name"));
                new_server_list.put(new_header);
                JSONArray servers = jsonArray.getJSONObject(head).getJSONArray("servers");
                // Sorts the group's own servers array in place, so the config's array is reordered
                // too.
                sortJsonArray(servers, "vpn_server_en_title");
                for (int server = 0; server < servers.length(); server++) {
                    // Tags each server by its place in the group. For 3 servers the corner values
                    // are 0, 1, 2, and a lone server gets 3.
                    if (servers.length() == 1) {
                        servers.getJSONObject(server).put("corner", 3);
                    } else if (server == 0) {
                        servers.getJSONObject(server).put("corner", 0);
                    } else if (server == servers.length() - 1) {
                        servers.getJSONObject(server).put("corner", 2);
                    } else {
                        servers.getJSONObject(server).put("corner", 1);
                    }
                    new_server_list.put(servers.getJSONObject(server));
                }

            } catch (JSONException ignored) {

            }
        }
        return new_server_list;
    }

    private void initSearchEngine() {
        EtSearch.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        searchFor(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }

    private void searchFor(String keyword) {
        // Queries shorter than 2 characters, including an empty one, show the tab's whole list
        // unfiltered.
        if (keyword != null && keyword.length() < 2) {
            serversRvAdapter.changeDataSet(getList(tabLayout.getSelectedTabPosition()));
            return;
        }
        String searchQuery = keyword.toLowerCase(Locale.ROOT);
        JSONArray jsonArray = new JSONArray();
        JSONArray servers_list = getList(tabLayout.getSelectedTabPosition());
        for (int i = 0; i < servers_list.length(); i++) {
            try {
                // Header rows are copied through, so group titles stay visible even when none of
                // their servers match.
                if (servers_list.getJSONObject(i).has("model_type")) {
                    jsonArray.put(servers_list.getJSONObject(i));
                    continue;
                }
                String server_name =
                        servers_list
                                .getJSONObject(i)
                                .getString("vpn_server_en_title")
                                .toLowerCase(Locale.ROOT);

                // Matching is a case-insensitive substring test on the English title. For example,
                // "lon" matches "London".
                if (server_name.toLowerCase(Locale.ROOT).contains(searchQuery.toLowerCase(Locale.ROOT))) {
                    jsonArray.put(servers_list.getJSONObject(i));
                }
            } catch (Exception ignore) {

            }
        }
        serversRvAdapter.changeDataSet(jsonArray);
    }

    /**
     * Copies the objects into a list, sorts them, and writes them back by index, so the caller's
     * array ends up reordered in place.
     */
    public static void sortJsonArray(JSONArray jsonArray, String param) {
        List<JSONObject> jsonValues = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonValues.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(
                jsonValues,
                (o1, o2) -> {
                    try {
                        // Plain String.compareTo is case-sensitive, so "Zurich" sorts before
                        // "amsterdam". A missing key makes the pair compare as equal.
                        return o1.getString(param).compareTo(o2.getString(param));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 0;
                });
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonArray.put(i, jsonValues.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the saved locale again after a configuration change.
        Lingver.getInstance().setLocale(requireContext(), Lingver.getInstance().getLocale());
    }

    /**
     * The stored listener is told about each server change from the item callback, and it is
     * skipped when null.
     */
    public static void setChangeServerListener(ChangeServerListener changeServerListener) {
        ServersFragment.changeServerListener = changeServerListener;
    }
}
