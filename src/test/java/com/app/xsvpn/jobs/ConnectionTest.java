package com.app.xsvpn.jobs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;
import com.app.stubs.host.StartApp;
import com.app.stubs.host.StubApiServer;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.app.xsvpn.fragments.HomeFragment;
import com.fenmevik.vpn.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import static com.app.lib.v2ray.utils.V2rayConstants.CONNECTION_LIMITATION_TIME;
import static com.app.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES.CONNECTED;
import static com.app.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connect, disconnect and the connection time (J13-J19, J39) from Home, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Before
    public void newProcess() throws Exception {
        // No ad consent, unpaid.
        MainActivity.isMobileAdsInitializeCalled.set(false);
        AppConfigs.isPremium.set(false);
    }

    @After
    public void stopEngines() throws Exception {
        OpenVPNThread.stop();
        V2rayController.stopV2ray(RuntimeEnvironment.getApplication());
        ShadowVpnService.reset();
        System.clearProperty("stub.set");
        System.clearProperty("stub.data");
        for (Activity a; (a = StartApp.current()) != null; StartApp.run(0))
            a.finish();
    }

    /** One server in the random range: a new selection is Frankfurt. */
    private static final String FRANKFURT_FIRST = "server_setting_details.max_random_server_id=1";

    /** A returning user who gave VPN consent before, with that saved server (group -1: none yet, so Frankfurt). */
    private void launch(int group, int server, int protocol) throws Exception {
        ShadowVpnService.setPrepareResult(null);
        if (group >= 0) {
            StartApp.launch(true);
            PreferencesUtils.saveServer(server(group, server));
        } else
            System.setProperty("stub.set", System.getProperty("stub.set", "") + ";" + FRANKFURT_FIRST);
        newProcess();
        PreferencesUtils.setIntPref("selected_protocol_3", protocol);
        StartApp.launch(true);
    }

    /** Server i of group g of the data (group 1: premium). */
    private static JSONObject server(int g, int i) throws Exception {
        return AppConfigs.NEW_SERVERS_LIST.getJSONObject(g).getJSONArray("servers").getJSONObject(i);
    }

    private static String home(int id) {
        return ((TextView) StartApp.current().findViewById(id)).getText().toString();
    }

    private static CONNECTION_STATES v2ray() {
        return V2rayController.getConnectionState();
    }

    private static String toggle() {
        return home(R.id.fh_tv_connection_toggle);
    }

    private static void connect() throws Exception {
        StartApp.view("connect_layout").performClick();
        StartApp.run(1500);
    }

    /** OpenVPN's server does not answer within try_to_connect_timeout (15 s in the data): its
     *  stand-in cannot report while the test holds its lock. */
    private static void connectWhileOpenVpnIsSilent() throws Exception {
        synchronized (OpenVPNService.class) {
            StartApp.view("connect_layout").performClick();
            idle(15);
        }
        StartApp.run(1500);
    }

    /** Closes the offer of more time and stops both engines. */
    private static void disconnect() throws Exception {
        StartApp.step("tap:dct_cancel");
        OpenVPNThread.stop();
        V2rayController.stopV2ray(RuntimeEnvironment.getApplication());
        StartApp.run(300);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void connectsOnTheSelectedServerAfterConsent() throws Exception {
        System.setProperty("stub.set", FRANKFURT_FIRST);
        StartApp.launch(true);
        StartApp.view("connect_layout").performClick();
        assertEquals("Please wait…", toggle());
        StartApp.run(1500);  // the consent screen is answered OK

        assertEquals("Connected", toggle());
        assertEquals("Germany - Frankfurt", home(R.id.fh_tv_server_name));
        assertEquals("127.0.0.11", home(R.id.fh_tv_server_ip));
        assertEquals("CONNECTED", OpenVPNService.getStatus());  // Auto with an OpenVPN config
        // after the after-connect ad: the offer of more time
        assertEquals("Watch an ad for 2 hours", ((TextView) StartApp.view("dct_btn_click")).getText().toString());
    }

    @Test
    public void unreachableServerEndsInFailedConnectDialog() throws Exception {
        launch(0, 2, 0);  // Paris (offline): OpenVPN fails, then V2Ray's server test
        connect();
        assertTrue(StartApp.screen("").contains("dct_title: Connection failed"));
        assertEquals("Disconnected", toggle());
        assertEquals(DISCONNECTED, v2ray());
    }

    @Test
    public void disconnectAsksFirstAndCancelsAPendingConnection() throws Exception {
        launch(-1, 0, 1);
        connect();
        StartApp.step("tap:dct_btn_click");  // time earned by an ad
        assertEquals(1860 + 7260, CONNECTION_LIMITATION_TIME);
        StartApp.step("tap:connect_layout");  // the before-disconnect ad, then the question
        StartApp.step("tap:dyn_btn_no");
        assertEquals(CONNECTED, v2ray());
        StartApp.step("tap:connect_layout");
        StartApp.step("tap:dyn_btn_yes");
        assertEquals(DISCONNECTED, v2ray());
        assertEquals("Disconnected", toggle());
        assertEquals(1860, CONNECTION_LIMITATION_TIME);
        assertEquals(1860, OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN);

        // cancelled while the server test runs
        StartApp.view("connect_layout").performClick();
        StartApp.view("connect_layout").performClick();
        StartApp.view("dyn_btn_yes").performClick();
        StartApp.run(2000);
        assertEquals(DISCONNECTED, v2ray());
        assertEquals("Disconnected", toggle());
    }

    @Test
    public void freeTimeCountsDownAndTheEngineStopsAtTheLimit() throws Exception {
        System.setProperty("stub.set", "server_setting_details.normal_connection_time_ms=120");
        launch(-1, 0, 2);
        connect();
        StartApp.step("tap:dct_cancel");
        idle(10);
        assertTrue(home(R.id.tv_connect_time).startsWith("00 : 01 : 4"));
        idle(110);
        assertEquals("Disconnected", toggle());
        assertEquals("", OpenVPNService.getStatus());
    }

    @Test
    public void adsExtendTheTime() throws Exception {
        // The ad behind timer_15 does not load in time.
        Path data = Files.createTempDirectory("data");
        for (String f : new String[]{"app_data.json", "ip_places.json"})
            Files.writeString(data.resolve(f), Files.readString(Paths.get("stubs/data", f))
                    .replace("0000000006\", \"ad_timeout\": 8000", "0000000006\", \"ad_timeout\": 0"));
        System.setProperty("stub.data", data.toString());
        launch(-1, 0, 0);
        connect();
        StartApp.step("tap:dct_btn_click");
        assertEquals(1860 + 7260, OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN);
        StartApp.step("tap:timer_30");
        StartApp.step("tap:dct_btn_click");
        assertEquals(1860 + 7260 + 1800, CONNECTION_LIMITATION_TIME);
        assertEquals(1860 + 7260 + 1800, OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN);
        StartApp.step("tap:timer_15");
        StartApp.step("tap:dct_btn_click");
        assertEquals("Time could not be added. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1860 + 7260 + 1800, CONNECTION_LIMITATION_TIME);
    }

    @Test
    public void notificationDisconnectReopensHomeWithTheSavedData() throws Exception {
        System.setProperty("stub.set", "server_setting_details.default_server_selection=random");
        launch(-1, 0, 1);
        connect();
        String server = home(R.id.fh_tv_server_name);
        StubApiServer.requests.clear();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(nm).getAllNotifications().get(0).actions[0].actionIntent.send();
        StartApp.run(3000);

        assertEquals(DISCONNECTED, v2ray());
        assertEquals("FROM_DISCONNECT_BTN", StartApp.current().getIntent().getAction());
        assertEquals(server, home(R.id.fh_tv_server_name));
        assertTrue(StubApiServer.requests.toString(), !StubApiServer.requests.toString().contains("xs_app_load"));
    }

    @Test
    public void connectedTimeReachesTheStreakStore() throws Exception {
        launch(-1, 0, 0);  // MainActivity starts VpnMonitorService
        connect();
        long before = StreakHelper.weekDuration;
        idle(10);
        // One second a tick; a clock step by another thread of the run can push the tenth past the window.
        long added = StreakHelper.weekDuration - before;
        assertTrue(String.valueOf(added), added == 10000 || added == 9000);
        assertTrue(StreakHelper.currentStreaks >= 1);
    }

    @Test
    public void countdownBorrowsAndStopsAtZero() throws Exception {
        launch(-1, 0, 1);
        connect();
        StartApp.step("tap:dct_cancel");
        CONNECTION_LIMITATION_TIME = 7260;  // 2 h 1 min
        int[][] elapsed = {{0, 0, 0}, {1, 5, 0}, {0, 0, 65}, {2, 0, 59}};
        String[] shown = {"02 : 00 : 59", "00 : 55 : 59", "01 : 59 : 54", "00 : 00 : 00"};
        for (int i = 0; i < elapsed.length; i++) {
            StartApp.current().sendBroadcast(new Intent("XS_V2RAY_SERVICE_STATICS_INTENT").setPackage("com.fenmevik.vpn")
                    .putExtra("HOURS", elapsed[i][0]).putExtra("MINUTES", elapsed[i][1]).putExtra("SECONDS", elapsed[i][2]));
            idle(0);
            assertEquals(shown[i], home(R.id.tv_connect_time));
        }
        assertEquals(DISCONNECTED, v2ray());
    }

    @Test
    public void protocolByConfigLengthAndRetry() throws Exception {
        launch(0, 1, 0);  // Amsterdam, Auto without an OpenVPN config: V2Ray
        connect();
        assertEquals(CONNECTED, v2ray());
        assertEquals("", OpenVPNService.getStatus());
        disconnect();
        ServersUtils.SELECTED_SERVER = server(0, 0);  // Frankfurt, set as the servers list does
        HomeFragment.selectedProto = 1;  // V2Ray although there is an OpenVPN config
        connect();
        assertEquals(CONNECTED, v2ray());
        disconnect();
        HomeFragment.selectedProto = 0;  // Auto: OpenVPN first, then V2Ray
        connectWhileOpenVpnIsSilent();
        assertEquals(CONNECTED, v2ray());
        assertEquals("Connected", toggle());
        disconnect();
        HomeFragment.selectedProto = 2;  // OpenVPN only: no retry
        connectWhileOpenVpnIsSilent();
        assertTrue(StartApp.screen("").contains("dct_title: Connection failed"));
        assertEquals("", OpenVPNService.getStatus());
    }

    @Test
    public void autoGivesUpWhenItsRetryTimesOutToo() throws Exception {
        launch(0, 0, 0);  // Frankfurt, Auto: OpenVPN first, then V2Ray
        // Neither engine's server answers in time: their stand-ins cannot report while the test
        // holds their locks.
        synchronized (OpenVPNService.class) {
            StartApp.view("connect_layout").performClick();
            idle(15);
            synchronized (V2rayController.class) {
                StartApp.run(1500);
                idle(15);
            }
        }
        StartApp.run(1500);
        assertTrue(StartApp.screen("").contains("dct_title: Connection failed"));
        assertEquals("Disconnected", toggle());
    }

    /** Billing that answers paid (only test code may). */
    static class Paid extends Purchases {
        Paid() {
            super("paid");
            sharedInstance = this;
        }

        @Override
        public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
            callback.onReceived(new CustomerInfo(Set.of("sub"), new EntitlementInfos(Map.of())));
        }
    }

    @Test
    public void premiumServerNeedsAPaidUser() throws Exception {
        launch(1, 0, 0);  // New York
        connect();
        assertTrue(StartApp.screen("").contains("dct_title: Subscription ended"));
        StartApp.step("tap:dct_btn_click");  // change location
        assertTrue(StartApp.screen("").contains("ServersFragment"));

        new Paid();
        PreferencesUtils.setBooleanPref("FirstAIMode", false);  // the one-time switch to AI is done
        // and the user has rated the app: this third start would offer the review sheet, if the
        // counter's write (on another thread) were done when it is read back.
        HomeTest.pref("user_saw_in_app_review_40", "true");
        launch(-1, 0, 0);
        assertTrue(AppConfigs.isPremium.get());
        connect();
        assertEquals("Connected", toggle());
        assertEquals("United States - New York", home(R.id.fh_tv_server_name));
    }
}
