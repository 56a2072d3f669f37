/*
 * Drives a returning user's Settings, Profile, paywalls and purchase through MainActivity, with
 * billing and Superwall swapped for anonymous subclasses that write into the static log. The
 * @Before method installs these recorders and clears the log. Each test then compares the exact,
 * ordered list of offering ids, placement names and "info" reads with an expected list, and the
 * @After method resets the premium flag. The start helper waits for the bottom navigation to
 * appear. The paywall helper runs space-separated steps and checks the log. The step helper calls
 * the private showPayWall through reflection after setting the open counter.
 */
package com.app.xsvpn.jobs;

import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.app.fenmevik.interfaces.dialogs.UpdateDialog;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.stubs.host.StartApp;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.fenmevik.vpn.R;
import com.google.android.gms.tasks.Task;
import com.revenuecat.purchases.*;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.superwall.sdk.Superwall;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, Profile, paywalls and purchases (J10, J11, J30, J31) for a returning user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Offerings looked up, Superwall placements shown and customer-info reads, in order. */
    static final List<String> log = new ArrayList<>();
    /**
     * Handed to every getCustomerInfo callback, read at call time through the test instance, so
     * reassigning it in purchaseMakesProfilePremium changes what later reads see.
     */
    CustomerInfo info = new CustomerInfo(Set.of(), new EntitlementInfos(Map.of()));

    @Before
    public void billing() {
        // The instance initializer assigns each recorder to the shared instance field, so code
        // asking for the shared Purchases or Superwall reaches these overrides.
        new Purchases("test-user") {
            { sharedInstance = this; }
            @Override public void getOfferings(ReceiveOfferingsCallback callback) {
                // Answers synchronously, and the Offerings' get logs each requested id before
                // delegating, so offering ids and placement names share one ordered log.
                callback.onReceived(new Offerings() {
                    @Override public Offering get(String id) { log.add(id); return super.get(id); }
                });
            }
            @Override public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
                // Logged before answering, so a read at the end of a paywall shows up as a
                // trailing "info" entry.
                log.add("info");
                callback.onReceived(info);
            }
        };
        new Superwall() {
            { instance = this; }
            @Override public void register(String placement) { log.add(placement); }
        };
        // The log is static, so clearing it here keeps entries left by an earlier test out of this
        // one's assertions.
        log.clear();
    }

    @After
    public void unpaid() {
        // showPayWallStepRules sets this flag to true, so it is reset for the next test.
        AppConfigs.isPremium.set(false);
    }

    private static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(true);
        // Polls at most 50 times, with StartApp.run(200) between checks; it returns even if the
        // bar never shows, and later assertions then fail.
        for (int i = 0; i < 50 && main.findViewById(R.id.bottomNavigationView).getVisibility() != View.VISIBLE; i++)
            StartApp.run(200);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Takes the steps; the paywall log is as expected and the user stays unpaid, with no dialog. */
    private static void paywall(String steps, String... expected) throws Exception {
        // Cleared first so only what these steps record is compared; the expected list is exact
        // and ordered, so a missing or extra entry fails.
        log.clear();
        // "tap:fh_ll_servers_list row:server_recycler_view=7 back" becomes three StartApp.step
        // calls.
        for (String step : steps.split(" "))
            StartApp.step(step);
        assertEquals(List.of(expected), log);
        assertFalse(AppConfigs.isPremium.get());
        assertTrue(StartApp.dialogs().isEmpty());
    }

    @Test
    public void settingsLinksAndDashboard() throws Exception {
        MainActivity main = start();
        StreakHelper.resetAll();
        // 5,400,000 ms / 60,000 = 90 min, shown as "1 h, 30 min", with a longest streak of 1 day.
        StreakHelper.addTime(5_400_000L);
        StartApp.step("tap:profile_bar");
        // The Settings screen is the fragment tagged "4"; its view is kept so it can be read again
        // after the second tap.
        View settings = main.getSupportFragmentManager().findFragmentByTag("4").requireView();
        assertEquals("1 days", text(settings, R.id.longestStreak));
        assertEquals("1 h, 30 min", text(settings, R.id.weekTime));
        // With premium_dashboard on, this unpaid user sees need_premium in place of the current
        // streak.
        PreferencesUtils.setBooleanPref("premium_dashboard", true);
        StartApp.step("tap:profile_bar");
        assertEquals(main.getString(R.string.need_premium), text(settings, R.id.currentStreak));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String[][] links = {{"redeem", "https://play.google.com/redeem"}, {"rate", "market://details?id=YOUR_APP_ID"},
                {"privacy", AppConfigs.APP_DATA.getString("privacy_policies_url")},
                {"telegram", AppConfigs.APP_DATA.getString("telegram_channel")}};
        // Each click starts one activity, and getNextStartedActivity consumes one intent, so each
        // click is paired with its own check.
        for (String[] link : links) {
            StartApp.view(link[0]).performClick();
            assertEquals(link[1], app.getNextStartedActivity().getDataString());
        }
        StartApp.view("share").performClick();
        assertTrue(app.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(UpdateDialog.UPDATE_LINK));
        paywall("tap:support", "features_offer", "features_offer", "info");

        // With no app to open them, the links show the toast.
        app.checkActivities(true);
        for (String id : new String[]{"share", "rate", "privacy", "telegram"}) {
            // checkActivities(true) makes a start with no resolving activity fail, so each link
            // must fall back to its toast; reset keeps an earlier toast from passing the check.
            ShadowToast.reset();
            StartApp.view(id).performClick();
            assertEquals(id, "Can`t load at this moments.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void purchaseMakesProfilePremium() throws Exception {
        MainActivity main = start();
        StreakHelper.resetAll();
        // 3,600,000 ms is 60 min, which Profile shows later as "1 h, 0 min".
        StreakHelper.addTime(3_600_000L);
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:Profile");
        StartApp.view("freeProfile");
        StartApp.view("userID").performClick();
        // The expected value uses the same Base64.DEFAULT encoding, so the trailing newline that
        // DEFAULT adds is matched too.
        assertEquals(Base64.encodeToString("test-user".getBytes(), Base64.DEFAULT),
                main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Paid on the features paywall: the customer info is read again, then PaymentDialog and refresh.
        info = new CustomerInfo(Set.of("sub"), new EntitlementInfos(Map.of("fenmevik.android.premium",
                new EntitlementInfo(true, new GregorianCalendar(2025, Calendar.JANUARY, 5).getTime(), null, Store.PLAY_STORE))));
        // The info now carries an active premium entitlement, so the read after this paywall sees
        // a purchase and the success title shows.
        StartApp.step("tap:freeAccount");
        assertEquals(main.getString(R.string.success_payment), ((TextView) StartApp.view("title")).getText().toString());
        StartApp.step("tap:dyn_btn_yes");
        StartApp.step("back");
        StartApp.view("as_is_premium").performClick();
        StartApp.step("tap:dyn_btn_yes");
        StartApp.view("support").performClick();
        // Support starts a chooser, so the mail intent sits in its EXTRA_INTENT, with '@'
        // percent-encoded as %40.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support%40mail.example", mail.getDataString());

        StartApp.step("tap:Profile");
        View profile = main.getSupportFragmentManager().findFragmentByTag("ProfileFragment").requireView();
        assertEquals(View.GONE, profile.findViewById(R.id.freeAccount).getVisibility());
        assertEquals("Started From Jan 05, 2025", text(profile, R.id.planData));
        assertEquals("1 h, 0 min", text(profile, R.id.weekTime));
        // Confirming here clears the stored time, so streak and week fall to "0 days" and "0 min".
        StartApp.step("tap:premiumProfile");
        StartApp.step("tap:dyn_btn_yes");
        assertEquals("0 days", text(profile, R.id.longestStreak));
        assertEquals("0 min", text(profile, R.id.weekTime));
    }

    @Test
    public void paywallsOfTheScreensEndUnpaid() throws Exception {
        start();
        PreferencesUtils.setIntPref("home_button_mode", 0);
        // Each line opens a screen and its premium button; gift_layout logs only its placement,
        // with no offering or customer-info read.
        paywall("tap:vp_ib_premium", "main_offer", "main_offer", "info");
        paywall("tap:gift_layout", "gift_placement");
        paywall("tap:fh_ll_servers_list row:server_recycler_view=7 back", "locations_offer", "locations_offer", "info");
        paywall("tap:speed_test_bar tap:st_ib_premium", "speed_test_offer", "speed_test_offer", "info");
        paywall("tap:ad_blocker_bar tap:ad_ib_premium", "adblocker_offer", "adblocker_offer", "info");
        paywall("tap:profile_bar tap:as_ib_premium", "features_offer", "features_offer", "info");
    }

    @Test
    public void showPayWallStepRules() throws Exception {
        // First start: the second-time offer, which ends unpaid (the customer info is read again).
        MainActivity main = start();
        // The first start already ran the second-time paywall and counted one open.
        assertEquals(List.of("info", "second_time_offer", "second_time_offer", "info"), log);
        assertEquals(1, PreferencesUtils.getIntPrefs("APPOPENTIME_V2", 0));

        // showPayWall is private, so reflection with its int step parameter reaches it.
        Method showPayWall = MainActivity.class.getDeclaredMethod("showPayWall", int.class);
        showPayWall.setAccessible(true);
        // After onboarding; then the one-time offer nine seconds after the next resume.
        step(main, showPayWall, 0, 0, "onboarding_offer", "onboarding_offer", "info");
        log.clear();
        // After a resume, only the one-time placement shows once nine seconds pass, with no
        // offering or info read.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(List.of("onboarding_second_placement"), log);

        // Every fifth start, while the remote config allows it (its default does not).
        step(main, showPayWall, 4, 1);
        // The remote-config default change completes asynchronously, so it is polled until done,
        // before the next steps depend on it.
        Task<Void> allow = AppConfigs.mFirebaseRemoteConfig.setDefaultsAsync(Map.of("payment_reminder_enable", true));
        while (!allow.isComplete())
            StartApp.run(50);
        step(main, showPayWall, 5, 1);
        // The call adds one to the counter before checking: 9 becomes 10, a fifth start, so the
        // offer shows; 5 becomes 6 and shows nothing; 4 became 5 but ran while the config still
        // forbade it.
        step(main, showPayWall, 9, 1, "app_open_offer", "app_open_offer", "info");
        assertEquals(10, PreferencesUtils.getIntPrefs("APPOPENTIME_V2", 0));

        // Premium users skip every step, and the start is not counted.
        AppConfigs.isPremium.set(true);
        // For a premium user, steps 0 to 2 log nothing, and the counter stays at 9.
        for (int s = 0; s < 3; s++)
            step(main, showPayWall, 9, s);
        assertEquals(9, PreferencesUtils.getIntPrefs("APPOPENTIME_V2", 0));
    }

    private static void step(MainActivity main, Method showPayWall, int count, int step, String... expected) throws Exception {
        // Sets the open counter, clears the log, invokes the given step, and gives
        // StartApp.run(100) before comparing the exact log.
        PreferencesUtils.setIntPref("APPOPENTIME_V2", count);
        log.clear();
        showPayWall.invoke(main, step);
        StartApp.run(100);
        assertEquals(List.of(expected), log);
    }
}
