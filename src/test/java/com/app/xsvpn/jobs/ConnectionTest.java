package com.app.xsvpn.jobs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ServersUtils;
import com.app.lib.v2ray.V2rayController;
import com.app.stubs.host.StartApp;
import com.app.stubs.host.StubApiServer;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.app.xsvpn.fragments.HomeFragment;
import com.app.xsvpn.utils.services.VpnMonitorService;
import com.fenmevik.vpn.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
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

/**
 * Connect, disconnect and the connection time (J13-J19, J39) from Home as MainActivity opens it,
 * against the stub server and the VPN engine stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Before
    public void newProcess() throws Exception {
        // No ad consent yet, unpaid, and no fragment of an earlier test listening to the
        // process-wide LocalBroadcastManager.
        MainActivity.isMobileAdsInitializeCalled.set(false);
        AppConfigs.isPremium.set(false);
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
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

    /** A returning user who gave VPN consent before; with a title, that server is the saved one. */
    private void launch(String server, int protocol) throws Exception {
        ShadowVpnService.setPrepareResult(null);
        if (server != null) {
            StartApp.launch(true);
            PreferencesUtils.saveServer(server(server));
        }
        newProcess();
        PreferencesUtils.setIntPref("selected_protocol_3", protocol);
        StartApp.launch(true);
    }

    private static JSONObject server(String title) throws Exception {
        for (int g = 0; g < AppConfigs.NEW_SERVERS_LIST.length(); g++) {
            JSONArray servers = AppConfigs.NEW_SERVERS_LIST.getJSONObject(g).getJSONArray("servers");
            for (int i = 0; i < servers.length(); i++)
                if (servers.getJSONObject(i).getString("vpn_server_en_title").startsWith(title))
                    return servers.getJSONObject(i);
        }
        throw new IllegalArgumentException(title);
    }

    private static String home(int id) {
        return ((TextView) StartApp.current().findViewById(id)).getText().toString();
    }

    private static void connect() throws Exception {
        StartApp.view("connect_layout").performClick();
        StartApp.run(1500);
    }

    /** Taps connect while the OpenVPN stand-in cannot report (the test holds its lock) until
     *  try_to_connect_timeout has passed: a server that does not answer. */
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

    private static boolean dialogShows(String text) {
        String screen = StartApp.screen("");
        return screen.contains("---- dialog") && screen.contains(text);
    }

    @Test
    public void connectsOnTheSelectedServerAfterConsent() throws Exception {
        StartApp.launch(true);
        StartApp.view("connect_layout").performClick();
        assertEquals("Please wait…", home(R.id.fh_tv_connection_toggle));
        StartApp.run(1500);  // the consent screen is answered OK

        assertEquals("Connected", home(R.id.fh_tv_connection_toggle));
        assertEquals("Germany - Frankfurt", home(R.id.fh_tv_server_name));
        assertEquals("127.0.0.11", home(R.id.fh_tv_server_ip));
        assertEquals("CONNECTED", OpenVPNService.getStatus());  // Auto with an OpenVPN config
        // after the after-connect ad: the offer of more time
        assertEquals("Watch an ad for 2 hours", ((TextView) StartApp.view("dct_btn_click")).getText().toString());
    }

    @Test
    public void unreachableServerEndsInFailedConnectDialog() throws Exception {
        launch("France", 0);  // OpenVPN fails, then V2Ray's server test
        connect();
        assertTrue(dialogShows("Connection failed"));
        assertEquals("Disconnected", home(R.id.fh_tv_connection_toggle));
        assertEquals(DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void disconnectAsksFirstAndCancelsAPendingConnection() throws Exception {
        launch(null, 1);
        connect();
        StartApp.step("tap:dct_btn_click");  // time earned by an ad
        assertEquals(1860 + 7260, CONNECTION_LIMITATION_TIME);
        StartApp.step("tap:connect_layout");  // the before-disconnect ad, then the question
        StartApp.step("tap:dyn_btn_no");
        assertEquals(CONNECTED, V2rayController.getConnectionState());
        StartApp.step("tap:connect_layout");
        StartApp.step("tap:dyn_btn_yes");
        assertEquals(DISCONNECTED, V2rayController.getConnectionState());
        assertEquals("Disconnected", home(R.id.fh_tv_connection_toggle));
        assertEquals(1860, CONNECTION_LIMITATION_TIME);
        assertEquals(1860, OpenVPNService.CONNECTION_LIMITATION_TIME_OVPN);

        // cancelled while the server test runs
        StartApp.view("connect_layout").performClick();
        StartApp.view("connect_layout").performClick();
        StartApp.view("dyn_btn_yes").performClick();
        StartApp.run(2000);
        assertEquals(DISCONNECTED, V2rayController.getConnectionState());
        assertEquals("Disconnected", home(R.id.fh_tv_connection_toggle));
    }

    @Test
    public void freeTimeCountsDownAndTheEngineStopsAtTheLimit() throws Exception {
        System.setProperty("stub.set", "server_setting_details.normal_connection_time_ms=120");
        launch(null, 2);
        connect();
        StartApp.step("tap:dct_cancel");
        idle(10);
        assertTrue(home(R.id.tv_connect_time), home(R.id.tv_connect_time).startsWith("00 : 01 : 4"));
        idle(110);
        assertEquals("Disconnected", home(R.id.fh_tv_connection_toggle));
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
        launch(null, 0);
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
        launch(null, 1);
        connect();
        long loads = StubApiServer.requests.stream().filter(r -> r.contains("xs_app_load")).count();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(nm).getAllNotifications().get(0).actions[0].actionIntent.send();
        StartApp.run(3000);

        assertEquals(DISCONNECTED, V2rayController.getConnectionState());
        assertEquals("FROM_DISCONNECT_BTN", StartApp.current().getIntent().getAction());
        assertEquals("Germany - Frankfurt", home(R.id.fh_tv_server_name));
        assertEquals(loads, StubApiServer.requests.stream().filter(r -> r.contains("xs_app_load")).count());
    }

    @Test
    public void connectedTimeReachesTheStreakStore() throws Exception {
        launch(null, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(VpnMonitorService.class, started).create().startCommand(0, 1);
        connect();
        long before = StreakHelper.weekDuration;
        idle(10);
        assertEquals(before + 10000, StreakHelper.weekDuration);
        assertTrue(StreakHelper.currentStreaks >= 1);
    }

    @Test
    public void countdownBorrowsAndStopsAtZero() throws Exception {
        launch(null, 1);
        connect();
        StartApp.step("tap:dct_cancel");
        CONNECTION_LIMITATION_TIME = 7260;  // 2 h 1 min
        int[][] elapsed = {{0, 0, 0}, {1, 5, 0}, {0, 0, 65}, {2, 0, 59}};
        String[] shown = {"02 : 00 : 59", "00 : 55 : 59", "01 : 59 : 54", "00 : 00 : 00"};
        for (int i = 0; i < elapsed.length; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("XS_V2RAY_SERVICE_STATICS_INTENT")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra("HOURS", elapsed[i][0]).putExtra("MINUTES", elapsed[i][1]).putExtra("SECONDS", elapsed[i][2]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], home(R.id.tv_connect_time));
        }
        assertEquals(DISCONNECTED, V2rayController.getConnectionState());
    }

    @Test
    public void protocolByConfigLengthAndRetry() throws Exception {
        launch("Netherlands", 0);  // Auto without an OpenVPN config: V2Ray
        connect();
        assertEquals(CONNECTED, V2rayController.getConnectionState());
        assertEquals("", OpenVPNService.getStatus());
        disconnect();
        ServersUtils.SELECTED_SERVER = server("Germany");  // as the servers list sets them
        HomeFragment.selectedProto = 1;  // V2Ray although there is an OpenVPN config
        connect();
        assertEquals(CONNECTED, V2rayController.getConnectionState());
        disconnect();
        HomeFragment.selectedProto = 0;  // Auto: OpenVPN first, then V2Ray
        connectWhileOpenVpnIsSilent();
        assertEquals(CONNECTED, V2rayController.getConnectionState());
        assertEquals("Connected", home(R.id.fh_tv_connection_toggle));
        disconnect();
        HomeFragment.selectedProto = 2;  // OpenVPN only: no retry
        connectWhileOpenVpnIsSilent();
        assertTrue(dialogShows("Connection failed"));
        assertEquals("", OpenVPNService.getStatus());
    }

    /** Billing that answers paid (only test code may). */
    static class Paid extends Purchases {
        Paid() {
            super("paid");
            sharedInstance = this;
        }

        @Override
        public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
            callback.onReceived(new CustomerInfo(Set.of("sub"), new EntitlementInfos(Map.of("fenmevik.android.premium",
                    new EntitlementInfo(true, new Date(), null, Store.PLAY_STORE)))));
        }
    }

    @Test
    public void premiumServerNeedsAPaidUser() throws Exception {
        launch("United States", 0);
        connect();
        assertTrue(dialogShows("Subscription ended"));
        StartApp.step("tap:dct_btn_click");  // change location
        assertTrue(StartApp.screen("").contains("ServersFragment"));

        new Paid();
        PreferencesUtils.setBooleanPref("FirstAIMode", false);  // the one-time switch to AI is done
        launch(null, 0);
        assertTrue(AppConfigs.isPremium.get());
        connect();
        assertEquals("Connected", home(R.id.fh_tv_connection_toggle));
        assertEquals("United States - New York", home(R.id.fh_tv_server_name));
    }
}
