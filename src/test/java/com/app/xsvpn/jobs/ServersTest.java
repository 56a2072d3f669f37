/*
 * Drives the servers list, the Smart AI screen, random server choice and the location vote from a
 * returning user's Home, against stub data and a stub API server. Tests reach each screen by
 * StartApp steps and wait on fragment visibility by tag in 500 ms rounds. They then read results
 * from static state in ServersUtils, AppConfigs, HomeFragment and PreferencesUtils. Because that
 * state is static, each test stops both VPN engines and resets premium afterwards, and the
 * stub.set property turns off the rating prompt before every test. The AI tests edit
 * AppConfigs.NEW_SERVERS_LIST in place to force the fallback paths.
 */
package com.app.xsvpn.jobs;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.fenmevik.utils.ads.admob.AdmobWrapper;
import com.app.lib.v2ray.V2rayController;
import com.app.stubs.host.StartApp;
import com.app.stubs.host.StubApiServer;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.fragments.HomeFragment;
import com.fenmevik.vpn.R;
import com.google.android.material.tabs.TabLayout;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.blinkt.openvpn.core.OpenVPNThread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The servers list, the Smart AI pick and the location vote (J20-J22, J32), as MainActivity opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    /**
     * Set by home(); openVote and voted reuse it and call home() only while it is null.
     */
    private MainActivity main;

    /**
     * Base stub setting; the AI distance test appends more settings to it after a ';'.
     */
    private static final String NO_RATING = "google_review_show_status=disable";

    @Before
    public void noRatingPrompt() {
        // The rating prompt (J34) comes up after a few launches, over the screens these jobs use.
        System.setProperty("stub.set", NO_RATING);
    }

    @After
    public void stop() {
        // Stops both engines and clears premium so a connection or premium state does not carry
        // into the next test; pickByAi and the fallback test also call stop() between runs.
        V2rayController.stopV2ray(RuntimeEnvironment.getApplication());
        OpenVPNThread.stop();
        AppConfigs.isPremium.set(false);
    }

    @After
    public void clearSettings() {
        // Removes the stub settings, including any a test appended.
        System.clearProperty("stub.set");
    }

    @Test
    public void listPaywallsPremiumRowsAndSavesAFreeOneThenReconnects() throws Exception {
        openList();
        List<String> offers = new ArrayList<>();
        // The recording Offerings is handed to processOffers before the premium row is tapped; the
        // test then expects locations_offer among the identifiers looked up.
        PaywallServicesWrapper.processOffers(new Offerings() {
            @Override
            public Offering get(String identifier) {
                offers.add(identifier);
                return super.get(identifier);
            }
        });
        RecyclerView list = (RecyclerView) StartApp.view("server_recycler_view");
        // Row 3 is the first server row (France - Paris (offline) in the full list), and its ping
        // label must end in " ms".
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.is_server_ping)).getText().toString().endsWith(" ms"));

        // Kept to show that a free user's tap on a premium row leaves the selection unchanged.
        String selected = ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title");
        StartApp.step("row:server_recycler_view=7"); // Australia - Sydney, premium
        assertTrue(offers.contains("locations_offer"));
        assertTrue(shown("ServersFragment"));
        assertEquals(selected, ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"));

        // On tab 1, row 5 is Netherlands - Amsterdam. Choosing it saves the server, stores
        // selected_protocol_3 as 1, closes the list and starts connecting.
        tab(1);
        StartApp.step("row:server_recycler_view=5");
        assertEquals("Netherlands - Amsterdam", PreferencesUtils.getSavedServer().getString("vpn_server_en_title"));
        assertEquals(1, PreferencesUtils.getIntPrefs("selected_protocol_3", 0));
        assertFalse(shown("ServersFragment"));
        assertEquals("Netherlands - Amsterdam", ((TextView) main.findViewById(R.id.fh_tv_server_name)).getText().toString());
        assertNotEquals(HomeFragment.VPN_DISCONNECTED, HomeFragment.VPN_CONNECTION_STATE);
    }

    @Test
    public void listGroupsServersFiltersByTabAndSearches() throws Exception {
        openList();
        // Expected rows in adapter order: headers, the AI row, then the free and premium servers,
        // each group alphabetical as listed here.
        List<String> all = new ArrayList<>(Arrays.asList("Advanced", "AI", "Free locations", "France - Paris (offline)",
                "Germany - Frankfurt", "Netherlands - Amsterdam", "Premium locations", "Australia - Sydney", "Brazil - Sao Paulo",
                "Japan - Tokyo", "Singapore", "United Kingdom - London", "United States - New York"));
        assertEquals(all, rows());

        tab(2); // OpenVPN: Amsterdam has no OpenVPN config
        all.remove("Netherlands - Amsterdam");
        assertEquals(all, rows());
        // "jA" keeps only Japan - Tokyo, so the match ignores case; the header and AI rows always
        // stay.
        StartApp.step("type:servers_et_search=jA");
        assertEquals(Arrays.asList("Advanced", "AI", "Free locations", "Premium locations", "Japan - Tokyo"), rows());
        // The field text is replaced, and a one-letter query is expected to show the whole tab
        // again, not only Japan.
        StartApp.step("type:servers_et_search=j");
        assertEquals(all, rows());
        // The query "am" typed on the OpenVPN tab is kept across the switch to tab 1, where it
        // matches Amsterdam.
        StartApp.step("type:servers_et_search=am");
        tab(1);
        assertEquals(Arrays.asList("Advanced", "AI", "Free locations", "Netherlands - Amsterdam", "Premium locations"), rows());
    }

    @Test
    public void aiRowPicksAServerAndConnects() throws Exception {
        openList();
        // Row 1 is the AI row; tapping it sets HomeFragment.selectedProto to 10 before the Smart
        // AI screen shows.
        StartApp.step("row:server_recycler_view=1");
        assertEquals(10, HomeFragment.selectedProto);
        // Waits first for the screen to appear, then for it to close, each for up to 40 rounds of
        // 500 ms.
        runUntil("SmartAIFragment", true);
        assertTrue(shown("SmartAIFragment"));
        runUntil("SmartAIFragment", false);
        assertFalse(shown("SmartAIFragment"));
        // The first AI candidate becomes both the selected and the saved server.
        assertEquals(ServersUtils.SELECTED_SERVERS_AI.getJSONObject(0), ServersUtils.SELECTED_SERVER);
        assertEquals(ServersUtils.SELECTED_SERVER.getString("vpn_server_id"), PreferencesUtils.getSavedServer().getString("vpn_server_id"));
        assertNotEquals(HomeFragment.VPN_DISCONNECTED, HomeFragment.VPN_CONNECTION_STATE);
    }

    @Test
    public void aiRanksByPingKeepsFreeServersForFreeUsersAndFallsBackOnError() throws Exception {
        // A free user in Frankfurt: only the free candidates are kept, fastest first.
        JSONArray picked = pickByAi(false);
        // Three, the number of free rows in the list.
        assertEquals(3, picked.length());
        for (int i = 0; i < picked.length(); i++)
            assertTrue(picked.getJSONObject(i).getBoolean("server_is_free"));

        // Two candidates that cannot be read: no AI pick, another free server is chosen and saved,
        // and the screen goes back once, to Home.
        stop();
        home();
        // Group 1 holds the servers the random-pick test treats as all premium; dropping the flag
        // key from its first two makes those candidates unreadable.
        AppConfigs.NEW_SERVERS_LIST.getJSONObject(1).getJSONArray("servers").getJSONObject(0).remove("vpn_server_flag");
        AppConfigs.NEW_SERVERS_LIST.getJSONObject(1).getJSONArray("servers").getJSONObject(1).remove("vpn_server_flag");
        StartApp.step("tap:fh_ll_servers_list");
        StartApp.step("row:server_recycler_view=1");
        runUntil("SmartAIFragment", true);
        runUntil("SmartAIFragment", false);
        assertFalse(shown("SmartAIFragment"));
        // False means the fallback closed the AI screen without a second back past Home.
        assertFalse(exitAsked());
        // assertSame: the failed run leaves SELECTED_SERVERS_AI as the very array from the first
        // pick.
        assertSame(picked, ServersUtils.SELECTED_SERVERS_AI);
        assertTrue(PreferencesUtils.getSavedServer().getBoolean("server_is_free"));
        assertTrue(PreferencesUtils.getSavedServer().has("vpn_server_ip"));

        // Free servers with no place: five paid candidates, fewer than the eight ping labels, and
        // none a free user may take. The screen still ends, with a free server chosen.
        stop();
        home();
        // Drops lat from the three free servers of group 0, so none has a place to measure from.
        for (int i = 0; i < 3; i++)
            AppConfigs.NEW_SERVERS_LIST.getJSONObject(0).getJSONArray("servers").getJSONObject(i).remove("lat");
        StartApp.step("tap:fh_ll_servers_list");
        StartApp.step("row:server_recycler_view=1");
        runUntil("SmartAIFragment", true);
        runUntil("SmartAIFragment", false);
        assertFalse(shown("SmartAIFragment"));
        assertSame(picked, ServersUtils.SELECTED_SERVERS_AI);
        assertTrue(PreferencesUtils.getSavedServer().getBoolean("server_is_free"));

        // Premium, servers at least 1000 km away: London (about 640 km) is no candidate; of the
        // five farther ones and the three free ones all are kept, each with its distance in km.
        System.setProperty("stub.set", NO_RATING + ";server_setting_details.ai_min_km=1000");
        // Premium is on and ai_min_km=1000 is appended to the stub settings before the pick is
        // rerun from a fresh Home.
        picked = pickByAi(true);
        assertEquals(8, picked.length());
        assertFalse(picked.toString().contains("London"));
        float[] sydney = new float[1];
        // Frankfurt to Sydney in metres; dividing by 1000 and truncating to long gives the km the
        // pick must store in distance.
        Location.distanceBetween(50.11, 8.68, -33.87, 151.21, sydney);
        for (int i = 0; i < picked.length(); i++)
            if (picked.getJSONObject(i).getString("vpn_server_en_title").equals("Australia - Sydney"))
                assertEquals((long) (sydney[0] / 1000), picked.getJSONObject(i).getLong("distance"));
        assertTrue(picked.toString().contains("Australia - Sydney"));
    }

    @Test
    public void closingTheAiResultGoesBackOnce() throws Exception {
        openList();
        StartApp.step("row:server_recycler_view=1");
        runUntil("SmartAIFragment", true);
        // Polls up to 40 rounds of 500 ms until step3 shows, so close_btn is tapped on the result.
        for (int i = 0; i < 40 && !main.findViewById(R.id.step3).isShown(); i++)
            StartApp.run(500);
        StartApp.step("tap:close_btn");
        // Gives the close 3.5 seconds to finish before checking that only one back happened.
        StartApp.run(3500);
        assertFalse(shown("SmartAIFragment"));
        assertFalse(exitAsked());
    }

    @Test
    public void randomPickSpansTheRangeAndEndsWhenNoOtherServerFits() throws Exception {
        // Loads the stub app data straight from the file, so ServersUtils can be set up without
        // Home.
        AppConfigs.APP_DATA = new JSONObject(Files.readString(Paths.get("stubs/data/app_data.json")));
        // Built only for its effect on static state before ChangeSelectedServer is called; the
        // instance is not kept.
        new ServersUtils(false);
        // No server chosen yet: a free user's pick spans the range's two free servers.
        Set<String> picks = new HashSet<>();
        // Thirty draws, and the set must be exactly ids 1 and 2; if both are drawn evenly, one is
        // missed with odds of about 2^-29.
        for (int i = 0; i < 30; i++) {
            // Reset each round so the previous pick is not treated as the current server.
            ServersUtils.SELECTED_SERVER = new JSONObject();
            ServersUtils.ChangeSelectedServer();
            picks.add(ServersUtils.SELECTED_SERVER.getString("vpn_server_id"));
        }
        assertEquals(Set.of("1", "2"), picks);

        // A free user whose AI candidates are all premium gets the first, with no endless reroll.
        ServersUtils.SELECTED_SERVERS_AI = AppConfigs.NEW_SERVERS_LIST.getJSONObject(1).getJSONArray("servers");
        ServersUtils.ChangeSelectedServerAI();
        assertEquals("4", ServersUtils.SELECTED_SERVER.getString("vpn_server_id"));

        // A range holding only the current server keeps it.
        AppConfigs.APP_DATA.getJSONObject("server_setting_details").put("max_random_server_id", "1");
        ServersUtils.SELECTED_SERVER = new JSONObject().put("vpn_server_id", "1");
        ServersUtils.ChangeSelectedServer();
        assertEquals("1", ServersUtils.SELECTED_SERVER.getString("vpn_server_id"));
    }

    @Test
    public void voteWithNothingPickedOpensThePickerThenSendsThePick() throws Exception {
        openVote();
        // With no location picked, send_vote opens the VoteServersFragment picker instead of
        // sending.
        StartApp.step("tap:send_vote");
        assertTrue(shown("VoteServersFragment"));
        // Row 2 of the picker is Algeria.
        StartApp.step("row:server_recycler_view=2");
        assertFalse(shown("VoteServersFragment"));
        assertEquals("Algeria", ((TextView) StartApp.view("vote_country")).getText().toString());
        // Cleared just before the real send, so the list holds only this vote.
        StubApiServer.votes.clear();
        StartApp.step("tap:send_vote");
        // Gives the stub server 3.5 seconds to receive the vote; after it, the button stays
        // disabled.
        StartApp.run(3500);
        assertEquals(Arrays.asList("Algeria"), StubApiServer.votes);
        assertFalse(StartApp.view("send_vote").isEnabled());
    }

    @Test
    public void voteIsOncePerCalendarMonth() throws Exception {
        Calendar monthStart = Calendar.getInstance();
        // Midnight on the first of this month, local time; the lock lasts until the same point of
        // next month.
        monthStart.set(monthStart.get(Calendar.YEAR), monthStart.get(Calendar.MONTH), 1, 0, 0, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        Calendar nextMonth = (Calendar) monthStart.clone();
        nextMonth.add(Calendar.MONTH, 1);
        // Whole days left, truncated: 10.6 days to go gives 10, the figure the countdown text must
        // start with.
        long days = (nextMonth.getTimeInMillis() - System.currentTimeMillis()) / 86400000L;

        // Voted just now: locked, counting down to the first of the next month.
        voted(System.currentTimeMillis());
        openVote();
        assertFalse(StartApp.view("send_vote").isEnabled());
        assertFalse(StartApp.view("is_server_holder").isEnabled());
        TextView time = (TextView) StartApp.view("time");
        assertTrue(time.getText().toString().matches(days + " D : \\d+ H : \\d+ M : \\d+ S"));

        // Voted in the last millisecond of last month: a new month, so voting is open again. The
        // countdown of the screen left stops with it.
        voted(monthStart.getTimeInMillis() - 1);
        // The vote time is rewritten before backing out, so reopening reads the new value.
        StartApp.step("back");
        // The text captured on leaving must not change over two more seconds, showing the closed
        // screen's countdown stopped.
        String left = time.getText().toString();
        StartApp.run(2000);
        assertEquals(left, time.getText().toString());
        StartApp.step("tap:vote_settings");
        assertTrue(StartApp.view("send_vote").isEnabled());
        // With voting open and nothing picked, the button reads select_location.
        assertEquals(main.getString(R.string.select_location), ((TextView) StartApp.view("send_vote")).getText().toString());
    }

    /** A returning user's Home, with no before-connect ad preloaded: shown, it takes the place of the first connect (J13). */
    private void home() throws Exception {
        // launch(true) returns MainActivity for a returning user.
        main = (MainActivity) StartApp.launch(true);
        // Polls up to 40 rounds of 500 ms until the servers entry on Home exists and is shown.
        for (int i = 0; i < 40 && !(main.findViewById(R.id.fh_ll_servers_list) != null && main.findViewById(R.id.fh_ll_servers_list).isShown()); i++)
            StartApp.run(500);
        AdmobWrapper.interstitialAdBFC = null;
    }

    private void openList() throws Exception {
        home();
        StartApp.step("tap:fh_ll_servers_list");
    }

    private void openVote() throws Exception {
        if (main == null)
            home();
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:vote_settings");
    }

    private void voted(long time) throws Exception {
        if (main == null)
            home();
        // commit() writes synchronously, so the vote screen opened next reads lastVoteTime at
        // once; the name and code are fixed to Canada.
        main.getSharedPreferences("VotePrefs", Context.MODE_PRIVATE).edit().putLong("lastVoteTime", time)
                .putString("lastVoteName", "Canada").putString("lastVoteCode", "ca").commit();
    }

    private JSONArray pickByAi(boolean premium) throws Exception {
        // Clears any earlier connection and opens the list from a fresh Home, so premium is set
        // before the AI row is tapped.
        stop();
        openList();
        AppConfigs.isPremium.set(premium);
        StartApp.step("row:server_recycler_view=1");
        runUntil("SmartAIFragment", true);
        runUntil("SmartAIFragment", false);
        JSONArray picked = ServersUtils.SELECTED_SERVERS_AI;
        assertEquals(picked.getJSONObject(0), ServersUtils.SELECTED_SERVER);
        // Candidates must be in ascending thePing order; equal pings pass.
        for (int i = 1; i < picked.length(); i++)
            assertTrue(picked.getJSONObject(i - 1).getInt("thePing") <= picked.getJSONObject(i).getInt("thePing"));
        return picked;
    }

    /** Whether the exit question shows: a back went past Home. */
    private boolean exitAsked() {
        // Scans every open dialog for the exit question text.
        for (Dialog dialog : StartApp.dialogs()) {
            TextView question = dialog.findViewById(R.id.dyn_tv_description);
            if (question != null && question.getText().toString().equals(main.getString(R.string.are_you_want_exit_application)))
                return true;
        }
        return false;
    }

    private boolean shown(String tag) {
        // False both when the tag was never added and when it is added but hidden.
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    private void runUntil(String tag, boolean shown) throws Exception {
        // Gives up silently after 40 rounds, about 20 seconds of run time, and leaves the failure
        // to the caller's assertions.
        for (int i = 0; i < 40 && shown(tag) != shown; i++)
            StartApp.run(500);
    }

    private void tab(int index) throws Exception {
        ((TabLayout) StartApp.view("tab_layout")).getTabAt(index).select();
        // Lets 300 ms pass so the list refreshes after the tab change.
        StartApp.run(300);
    }

    /** The list's rows as text: header titles, "AI", server titles. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) StartApp.view("server_recycler_view");
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a freshly created holder bound off-screen, so rows outside the
            // visible area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // View type 2 is a header read from title and type 3 is the AI row recorded as "AI";
            // every other type reads is_server_name.
            TextView text = holder.itemView.findViewById(adapter.getItemViewType(i) == 2 ? R.id.title : R.id.is_server_name);
            rows.add(adapter.getItemViewType(i) == 3 ? "AI" : text.getText().toString());
        }
        return rows;
    }
}
