/*
 * Drives the app through StartApp as a user would, tapping ids in MainActivity's tabs and Settings
 * screens, and checks both the views and the values stored through DNSUtils and PreferencesUtils.
 * Most screen tests launch first as a free user, with recordPaywalls noting each offering a
 * paywall looks up. They then call paid() and launch again, so the same taps take effect. The
 * system property stub.fail names the path the speed test is expected to fail on, and
 * clearSettings removes it after each test. Two tests call DNSUtils and NetworkUtil directly, the
 * latter by reflection.
 */
package com.app.xsvpn.jobs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.app.fenmevik.utils.DNSUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.ads.PaywallServicesWrapper;
import com.app.stubs.host.StartApp;
import com.app.stubs.host.StubApiServer;
import com.app.xsvpn.network.api.NetworkUtil;
import com.fenmevik.vpn.R;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.superwall.sdk.Superwall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Speed test, ad blocker, Smart DNS and connection settings (J26-J29), through the tabs and the
 * Settings screens as MainActivity opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The RevenueCat offerings the paywalls asked for. */
    private final List<String> offers = new ArrayList<>();

    /**
     * Runs after every test, passing or not, so a stub.fail left behind by a failed assertion in
     * the speed test does not carry into the next test.
     */
    @After
    public void clearSettings() {
        System.clearProperty("stub.fail");
    }

    /**
     * Covers four runs in turn: a full measurement, a stop right after start, a failure at each of
     * the three request paths, and a recreate mid-run. The last part asserts nothing and passes as
     * long as nothing throws while the looper runs.
     */
    @Test
    public void speedTestMeasuresStopsAndFails() throws Exception {
        StartApp.launch(true);
        StartApp.step("tap:speed_test_bar");
        TextView start = (TextView) StartApp.view("start_btn_click");
        String again = start.getContext().getString(R.string.testAgain);
        // The needle's speed field is read by reflection so the test can see whether it moved at
        // any point during the run, not only where it ended.
        Field needle = PointerSpeedometer.class.getDeclaredField("speed");
        needle.setAccessible(true);
        float moved = 0;
        // Counted before any run, as the baseline for the thread check after the failure loop.
        int threads = volleyThreads();
        start.performClick();
        // Polls in 100 ms steps, at most 200 times (20 s of real time), until both the upload text
        // and the ping have left their "-" placeholder. Each step samples the needle and keeps the
        // highest value seen.
        for (int i = 0; i < 200 && (text("uploadTxt").equals("-") || text("speedPing").startsWith("-")); i++) {
            StartApp.run(100);
            moved = Math.max(moved, needle.getFloat(StartApp.view("speedView")));
        }
        assertTrue(moved > 0);
        assertTrue(text("speedTxt").matches("[0-9]+\\.[0-9]{2}") && text("speedTxtUnit").matches("[KMG]bps"));
        assertTrue(text("uploadTxt").matches("[0-9]+\\.[0-9]{2}") && text("uploadTxtUnit").matches("[KMG]bps"));
        // The requests of one run: the server list, the download and the upload; containsAll
        // checks presence, not order.
        assertTrue(StubApiServer.requests.containsAll(List.of("GET /api/js/servers", "GET /download", "POST /upload")));
        assertEquals("127.0.0.1", text("ipLoc"));
        assertEquals("DE - Frankfurt am Main", text("serverLoc"));
        assertTrue(text("speedPing").matches("[0-9]+ ms"));
        // After a completed run the button reads testAgain rather than its first label.
        assertEquals(again, start.getText().toString());

        // Stop while the server list is on its way: nothing is measured.
        StubApiServer.requests.clear();
        start.performClick();
        start.performClick();
        // Three seconds of real time let any late answers arrive; none of them may start a
        // download or fill the speed text.
        StartApp.run(3000);
        assertEquals(again, start.getText().toString());
        assertFalse(StubApiServer.requests.contains("GET /download"));
        assertEquals("-", text("speedTxt"));

        // Each pair is a path made to fail through stub.fail and the exact toast the app must then
        // show; the loop runs one failing speed test per pair.
        String[][] failures = {{"/api/js/servers", "Failed to load Speed Test, Please try again later!"},
                {"/download", "Failed to check Download Speed, Please try again later!"},
                {"/upload", "Failed to Check Upload Speed, Please try again later!"}};
        for (String[] failure : failures) {
            System.setProperty("stub.fail", failure[0]);
            start.performClick();
            // Waits up to 10 s (100 steps of 100 ms) for the expected toast; a timeout shows up in
            // the assertion below as a wrong toast text.
            for (int i = 0; i < 100 && !failure[1].equals(ShadowToast.getTextOfLatestToast()); i++)
                StartApp.run(100);
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
            assertEquals(again, start.getText().toString());
        }
        // Each run's queue is stopped when the next one starts: the threads of one queue at most stay.
        assertTrue(volleyThreads() <= threads + 5);

        // Leaving the screen mid-run (a recreate, as a language change does): the late results
        // and the IP details find no screen to write to.
        System.clearProperty("stub.fail");
        start.performClick();
        StartApp.current().recreate();
        // No assertion follows: the test fails only if a late callback throws while run drains the
        // looper.
        StartApp.run(6000);
    }

    /**
     * A Volley RequestQueue started with the default pool runs one cache dispatcher and four
     * network dispatchers, five threads, which is the one queue's worth the speed test allows
     * above its baseline.
     */
    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.isAlive() && (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher))
                count++;
        return count;
    }

    /**
     * As a free user, the ad blocker button only opens a paywall. Once paid, with Smart DNS
     * switched on beforehand, the button turns ad-block DNS on, turns Smart DNS off and stores the
     * two servers; the switch then turns the blocker off again.
     */
    @Test
    public void adBlockerIsPremiumAndTurnsSmartDnsOff() throws Exception {
        StartApp.launch(true);
        recordPaywalls();
        StartApp.step("tap:ad_blocker_bar");
        // Both must be false: the switch is unchecked and disabled for a free user.
        assertFalse(checked("customSwitch") || StartApp.view("customSwitch").isEnabled());
        StartApp.step("tap:ad_btn_click");
        assertEquals("adblocker_offer", offers.get(offers.size() - 1));
        assertFalse(DNSUtils.isADBlockDNS());

        paid();
        // Launched again so the app reads the subscription that paid() now reports.
        StartApp.launch(true);
        // Smart DNS is on beforehand, so the assertion after the tap shows that enabling the
        // blocker switches it off.
        DNSUtils.setSmartDNS(true);
        StartApp.step("tap:ad_blocker_bar");
        StartApp.step("tap:ad_btn_click");
        assertTrue(DNSUtils.isADBlockDNS() && checked("customSwitch"));
        assertFalse(DNSUtils.isSmartDNS());
        // Both stored ad-block servers, joined by a space into one string.
        assertEquals("94.140.14.14 94.140.15.15", DNSUtils.getAdBlockDNS1() + " " + DNSUtils.getAdBlockDNS2());
        assertEquals(StartApp.current().getString(R.string.protection_is_enabled), text("status"));
        StartApp.step("tap:customSwitch");
        assertFalse(DNSUtils.isADBlockDNS() || checked("customSwitch"));
    }

    /**
     * For a free user, the switch and row 1 only open paywalls and nothing is stored. Once paid, a
     * row tap while Smart DNS is off only shows the EnableSmartDNS toast. The switch turns Smart
     * DNS on and ad-block DNS off, and row 1 then stores its pair and becomes the only checked
     * row.
     */
    @Test
    public void smartDnsStoresAndMarksTheChosenPair() throws Exception {
        StartApp.launch(true);
        recordPaywalls();
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:relDns");
        StartApp.step("tap:dnsSwitch");
        // Scrolls the list to position 1, waits, then clicks the first view in that row that has a
        // click listener.
        StartApp.step("row:recycler=1");
        // The switch and a row each open the features paywall (its offering is looked up twice).
        assertEquals(4, Collections.frequency(offers, "features_offer"));
        assertFalse(DNSUtils.isSmartDNS());

        paid();
        StartApp.launch(true);
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:relDns");
        StartApp.step("row:recycler=1");
        assertEquals(StartApp.current().getString(R.string.EnableSmartDNS), ShadowToast.getTextOfLatestToast());
        // Ad-block DNS is on first, so the switch tap below can show that Smart DNS turns it off.
        DNSUtils.setAdBlockDNS(true);
        StartApp.step("tap:dnsSwitch");
        assertTrue(DNSUtils.isSmartDNS() && checked("smart_dns_switch"));
        assertFalse(DNSUtils.isADBlockDNS());
        StartApp.step("row:recycler=1");
        assertEquals("8.8.8.8 8.8.4.4", DNSUtils.getSmartDNS1() + " " + DNSUtils.getSmartDNS2());
        RecyclerView list = (RecyclerView) StartApp.view("recycler");
        // For rows 0 to 2, row == 1 is true for row 1 only, so exactly that row's dns_check must
        // be checked. Each row must be laid out, or findViewHolderForAdapterPosition returns null
        // and the line throws.
        for (int row = 0; row < 3; row++)
            assertEquals(row == 1, ((CompoundButton) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dns_check)).isChecked());
    }

    /**
     * For a free user, stored premium values are reset when the screen opens and the kill switch
     * only opens the paywall, while the notification and haptic switches still work. Once paid,
     * the kill switch, stable connection and the "always" auto-connect choice are stored and shown
     * again when the screen reopens.
     */
    @Test
    public void connectionSettingsAreStoredAndShownAgain() throws Exception {
        StartApp.launch(true);
        recordPaywalls();
        // Premium values are stored before the screen is built so the reset is visible: true
        // becomes false and 2 becomes 0.
        PreferencesUtils.setBooleanPref("KillSwitchACT", true);
        PreferencesUtils.setIntPref("AutoConnect", 2);
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:connectionSettings");
        // A free user's premium settings are reset when the screen is built.
        assertFalse(PreferencesUtils.getBooleanPref("KillSwitchACT", true));
        // With -1 as the default, only an explicitly stored 0 passes.
        assertEquals(0, PreferencesUtils.getIntPrefs("AutoConnect", -1));
        StartApp.step("tap:killSwitch");
        assertEquals("features_offer", offers.get(offers.size() - 1));
        // The paywall opened instead and the switch stayed off.
        assertFalse(checked("fs_kill_switch"));
        StartApp.step("tap:notification");
        StartApp.step("tap:Haptic");
        // Both reads default to true, so each passes only if the taps stored false.
        assertFalse(PreferencesUtils.getBooleanPref("NotificationActive", true) || PreferencesUtils.getBooleanPref("HapticActive", true));

        paid();
        StartApp.launch(true);
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:connectionSettings");
        StartApp.step("tap:killSwitch");
        StartApp.step("tap:StableConnection");
        StartApp.step("tap:connect_always");
        assertTrue(PreferencesUtils.getBooleanPref("KillSwitchACT", false) && PreferencesUtils.getBooleanPref("StableConnection", false));
        assertEquals(2, PreferencesUtils.getIntPrefs("AutoConnect", -1));
        // Back to the profile screen and in again, so the screen is rebuilt from the stored
        // values.
        StartApp.step("tap:imgBack");
        StartApp.step("tap:connectionSettings");
        assertTrue(checked("fs_kill_switch") && checked("fs_stable"));
        // Still off from the free user's taps, since launch leaves the preferences as they are.
        assertFalse(checked("notification_switch") || checked("haptic_switch"));
        // The stored auto-connect choice is the one marked.
        assertTrue(StartApp.view("connect_always_check").isShown());
        // Read through findViewById because StartApp.view only finds visible views and would throw
        // on a gone one.
        assertEquals(View.GONE, StartApp.current().findViewById(R.id.connect_off_check).getVisibility());
    }

    /**
     * Traced: Smart on, then Ad on, leaves Ad on and Smart off. Smart on again turns Ad off. Ad
     * off then leaves Smart on. Ad on, then Smart off, leaves Ad on.
     */
    @Test
    public void smartDnsAndAdBlockDnsExcludeEachOther() {
        DNSUtils.setSmartDNS(true);
        DNSUtils.setAdBlockDNS(true);
        assertTrue(DNSUtils.isADBlockDNS());
        assertFalse(DNSUtils.isSmartDNS());
        DNSUtils.setSmartDNS(true);
        assertFalse(DNSUtils.isADBlockDNS());
        // Turning one off leaves the other as it is.
        DNSUtils.setAdBlockDNS(false);
        assertTrue(DNSUtils.isSmartDNS());
        DNSUtils.setAdBlockDNS(true);
        DNSUtils.setSmartDNS(false);
        assertTrue(DNSUtils.isADBlockDNS());
    }

    /**
     * Units step by 1000 and never go below Kbps: 999 bit/s gives 0.999 Kbps, 2_500_000 bit/s
     * gives 2.5 Mbps, and 20_000 Kbps gives 20 Mbps.
     */
    @Test
    public void speedValuesTakeTheLargestUnitReached() throws Exception {
        // Download speeds come in bit/s, upload speeds in Kbps.
        assertSpeed("formatSpeed", 999, 0.999, "Kbps");
        assertSpeed("formatSpeed", 1_000_000, 1, "Mbps");
        assertSpeed("formatSpeed", 2_500_000, 2.5, "Mbps");
        assertSpeed("formatSpeed", 3e9, 3, "Gbps");
        assertSpeed("formatKbpsSpeed", 999, 999, "Kbps");
        assertSpeed("formatKbpsSpeed", 20_000, 20, "Mbps");
        assertSpeed("formatKbpsSpeed", 1e6, 1, "Gbps");
    }

    /**
     * Looks up the static pair rule and rule + "Unit" on NetworkUtil, each taking one double, and
     * invokes both with a null receiver. The value must match to within 1e-9, and the unit must
     * match exactly.
     */
    private static void assertSpeed(String rule, double speed, double value, String unit) throws Exception {
        Method v = NetworkUtil.class.getDeclaredMethod(rule, double.class);
        Method u = NetworkUtil.class.getDeclaredMethod(rule + "Unit", double.class);
        v.setAccessible(true);
        u.setAccessible(true);
        assertEquals(value, (double) v.invoke(null, speed), 1e-9);
        assertEquals(unit, u.invoke(null, speed));
    }

    /**
     * StartApp.view throws when no visible view has the id; the cast throws when the view is of
     * another type. The same holds for checked below.
     */
    private static String text(String id) {
        return ((TextView) StartApp.view(id)).getText().toString();
    }

    private static boolean checked(String id) {
        return ((CompoundButton) StartApp.view(id)).isChecked();
    }

    /** Notes the offering each paywall asks for. */
    private void recordPaywalls() {
        // PaywallServicesWrapper gets an Offerings whose get adds each identifier to offers before
        // the normal lookup. Nothing in this class clears the list, so the checks read its last
        // entry or count how often an identifier occurs.
        PaywallServicesWrapper.processOffers(new Offerings() {
            @Override
            public Offering get(String identifier) {
                offers.add(identifier);
                return super.get(identifier);
            }
        });
    }

    /** A paying user from here on (test code only): RevenueCat and Superwall report a subscription. */
    private static void paid() {
        // A Purchases subclass whose instance initializer stores the new object in sharedInstance.
        new Purchases("paid-user") {
            {
                sharedInstance = this;
            }

            @Override
            public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
                EntitlementInfo plan = new EntitlementInfo(true, new Date(), null, Store.PLAY_STORE);
                // Posted to the main looper, so the callback runs only when StartApp.run idles it.
                new Handler(Looper.getMainLooper()).post(() -> callback.onReceived(
                        new CustomerInfo(Set.of("sub"), new EntitlementInfos(Map.of("fenmevik.android.premium", plan)))));
            }
        };
        // The same pattern for Superwall: the new object becomes instance and reports an active
        // subscription.
        new Superwall() {
            {
                instance = this;
            }

            @Override
            public boolean isSubscriptionActive() {
                return true;
            }
        };
    }
}
