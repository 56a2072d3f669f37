/*
 * Exercises Home's quick links, banners, AI mode, forced update, rating prompt, back navigation,
 * restart after a long pause and the push token. Tests launch through StartApp, using system
 * properties that pick the country, setting overrides or a data folder; clear removes these and
 * the premium flag after each test. Billing is a Purchases subclass that answers paid and records
 * the push token and attributes it receives. The helpers opened, shown, update, rating and banners
 * each turn one action into a checkable value: the next started intent, whether the latest dialog
 * showed, or the banner titles kept. pref and the rating helper both allow for preferences written
 * off the calling thread.
 */
package com.app.xsvpn.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.fenmevik.interfaces.dialogs.RatingDialog;
import com.app.fenmevik.interfaces.dialogs.UpdateDialog;
import com.app.fenmevik.network.fcm.MyFirebaseMessagingService;
import com.app.fenmevik.utils.*;
import com.app.fenmevik.utils.ads.BannerServicesWrapper;
import com.app.stubs.host.StartApp;
import com.app.xsvpn.MainActivity;
import com.fenmevik.vpn.R;
import com.revenuecat.purchases.*;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home's extras, the update and rating dialogs, back, exit and restart, the push token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Billing made paid by the test; keeps what it is handed. */
    static class Billing extends Purchases {
        /**
         * Both stay null until the code under test calls the matching setter.
         */
        String token;
        Map<String, String> attributes;

        Billing() {
            super("test");
            // Registering as the shared instance means constructing a Billing alone makes later
            // launches and services see this paid user.
            sharedInstance = this;
        }

        @Override public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
            // One active subscription "sub" with no entitlements; premiumUserSwitchesToAiMode
            // shows that a launch treats this as paid.
            callback.onReceived(new CustomerInfo(Set.of("sub"), new EntitlementInfos(Map.of())));
        }
        @Override public void setPushToken(String token) { this.token = token; }
        @Override public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }
    }

    @After
    public void clear() {
        System.clearProperty("stub.country");
        System.clearProperty("stub.set");
        System.clearProperty("stub.data");
        // Tests set the premium flag, directly or through a launch with Billing, so it is reset
        // here with the properties.
        AppConfigs.isPremium.set(false);
    }

    /** The activity last started, after a tap on the named view. */
    private static Intent opened(String id) {
        // A null id skips the click, for callers that triggered the start some other way.
        if (id != null)
            StartApp.view(id).performClick();
        // The main looper is drained first so a start posted by the click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** String prefs are written on another thread. */
    static void pref(String key, String value) throws Exception {
        PreferencesUtils.setStringSinglePref(key, value);
        // Polls every 10 ms with no limit, so a write that never lands hangs the test instead of
        // failing it.
        while (!value.equals(PreferencesUtils.getStringSinglePrefs(key, "")))
            Thread.sleep(10);
    }

    @Test
    public void quickActions() throws Exception {
        System.setProperty("stub.country", "ir");
        StartApp.launch(true);
        // StartApp.view throws IllegalArgumentException for an absent view, as forcedUpdate relies
        // on, so this bare call asserts the premium button is shown for this country.
        StartApp.view("vp_ib_premium");
        assertEquals(AppConfigs.APP_DATA.getString("telegram_channel"), opened("gift_layout").getDataString());
        assertEquals(AppConfigs.APP_DATA.getString("telegram_support"), opened("TelegramPremium").getDataString());
        assertTrue(opened("fh_ib_share").getStringExtra(Intent.EXTRA_TEXT).contains(UpdateDialog.UPDATE_LINK));
    }

    @Test
    public void bannerSliderAndCustomBanner() throws Exception {
        // The first banner comes without its title.
        Path data = Files.createTempDirectory("data");
        // Copies both data files with the first banner's title removed, and stub.data points later
        // launches at the copy.
        for (String f : new String[]{"app_data.json", "ip_places.json"})
            Files.writeString(data.resolve(f), Files.readString(Paths.get("stubs/data", f))
                    .replace("\"title\": \"Go premium\", ", ""));
        System.setProperty("stub.data", data.toString());
        StartApp.launch(true);
        // The premium link is the update link with "update" replaced by "premium".
        String link = UpdateDialog.UPDATE_LINK.replace("update", "premium");
        Set<String> opened = new HashSet<>();
        // Each round taps the current slide, waits three seconds for the slider to move on, and
        // records action and data; a Set is used so the two slides may be met in either order.
        for (int i = 0; i < 2; i++) { // a tap, then on to the next slide
            StartApp.view("image_slider").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent intent = opened(null);
            opened.add(intent.getAction() + " " + intent.getData());
        }
        assertEquals(Set.of(Intent.ACTION_VIEW + " " + link, Intent.ACTION_SEND + " null"), opened);
        assertEquals(link, opened("fh_custom_banner_ads").getDataString());
    }

    @Test
    public void premiumUserSwitchesToAiMode() throws Exception {
        new Billing();
        StartApp.launch(true);
        // A paid start turns the one-time AI switch off and saves protocol 10.
        assertFalse(PreferencesUtils.getBooleanPref("FirstAIMode", true));
        assertEquals(10, PreferencesUtils.getIntPrefs("selected_protocol_3", 0));
        StartApp.view("ai_layout");
        StartApp.step("tap:vp_is_premium");
        assertEquals(1, StartApp.dialogs().size());
    }

    @Test
    public void forcedUpdate() throws Exception {
        // Overrides are separated by ';'; a forced update leaves no "later" button, which the
        // assertThrows below confirms.
        System.setProperty("stub.set", "version_details.update_show_status=enable;version_details.force_update_enabled=true");
        StartApp.launch(true);
        assertThrows(IllegalArgumentException.class, () -> StartApp.view("du_update_later"));
        assertEquals(UpdateDialog.UPDATE_LINK, opened("du_update_now").getDataString());
        // With no activity able to open the link, the update button shows the toast in place of
        // starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        opened("du_update_now");
        assertEquals("Can`t Load!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPrompt() throws Exception {
        pref("user_app_open_steps", "3");
        StartApp.launch(true);
        ((RatingBar) StartApp.view("rateBar")).setRating(4);
        StartApp.step("tap:dct_btn_click");
        assertEquals("true", PreferencesUtils.getStringSinglePrefs("user_saw_in_app_review_40", ""));
    }

    @Test
    public void backChainExitAndRestart() throws Exception {
        // A cold start long after the last pause is no return from the background: no restart.
        PreferencesUtils.setLongPref("LastPauseTime", System.currentTimeMillis() - 3 * 3600 * 1000L);
        MainActivity main = (MainActivity) StartApp.launch(true);
        assertEquals(Intent.ACTION_MAIN, main.getIntent().getAction());
        FragmentManager fm = main.getSupportFragmentManager();
        StartApp.step("tap:fh_ll_servers_list");
        assertNotNull(fm.findFragmentByTag("ServersFragment"));
        StartApp.step("back");
        assertNull(fm.findFragmentByTag("ServersFragment"));
        StartApp.step("tap:speed_test_bar");
        StartApp.step("back");
        assertTrue(fm.findFragmentByTag("1").isVisible());
        // a chain whose root back stops at
        main.changeFragment("home", new Fragment(), "Root", true);
        main.changeFragment("home", new Fragment(), "Second", false);
        StartApp.run(300);
        StartApp.step("back");
        assertNull(fm.findFragmentByTag("Second"));
        StartApp.step("back");
        assertNotNull(fm.findFragmentByTag("Root"));
        StartApp.view("dyn_btn_yes");

        // back after more than two hours
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Set between pause and resume, so resume reads a pause three hours old, and MainActivity
        // starts a fresh copy of itself and finishes this one.
        PreferencesUtils.setLongPref("LastPauseTime", System.currentTimeMillis() - 3 * 3600 * 1000L);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(MainActivity.class.getName(), opened(null).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushTokenReachesBilling() {
        Billing billing = new Billing();
        // The messaging service is created outside any activity; the new token must reach both
        // setPushToken and the "fcmTokens" attribute.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", billing.token);
        assertEquals("token-1", billing.attributes.get("fcmTokens"));
    }

    /** Whether the latest dialog shows; closes it. */
    private static boolean shown() {
        // Drained first so a show posted by a constructor has run; dismissing leaves the next
        // check to find only its own dialog, and no dialog gives false.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        boolean showing = d != null && d.isShowing();
        if (d != null)
            d.dismiss();
        return showing;
    }

    private static boolean update(Activity a, String status, String version) throws Exception {
        // org.json accepts unquoted keys and values, so only the status and the single-quoted
        // version vary between calls.
        new UpdateDialog(a, new JSONObject("{version_details:{update_button_event_url:u,update_title:t,update_details:d,"
                + "update_size:1,force_update_enabled:false,update_show_status:" + status + ",latest_version:'" + version + "'}}"));
        return shown();
    }

    // The open counter is written on another thread, so the thresholds are 0 (always) or 100 (never).
    private static boolean rating(Activity a, String steps, String status) throws Exception {
        // Replaces the whole app data with just the two review keys.
        AppConfigs.APP_DATA = new JSONObject().put("google_review_show_steps", steps).put("google_review_show_status", status);
        new RatingDialog(a);
        return shown();
    }

    @Test
    public void updateAndRatingConditions() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        a.setTheme(R.style.Theme_dvpn);
        // "41" shows the update, while "40", "4.1" and a disabled status do not.
        assertTrue(update(a, "enable", "41"));
        assertFalse(update(a, "enable", "40"));
        assertFalse(update(a, "enable", "4.1"));
        assertFalse(update(a, "disable", "99"));

        assertTrue(rating(a, "0", "enable"));
        assertFalse(rating(a, "100", "enable"));
        assertFalse(rating(a, "0", "disable"));
        // Once the review is marked seen, even an always-on threshold shows nothing.
        pref("user_saw_in_app_review_40", "true");
        assertFalse(rating(a, "0", "enable"));
    }

    @Test
    public void bannerFilterByUserTypeAndCountry() throws Exception {
        // With country DE, a free user keeps "free" and "de"; "notDe" excludes DE, and "us" does
        // not include it.
        AppConfigs.USER_COUNTRY = "DE";
        assertEquals(List.of("free", "de"), banners());
        AppConfigs.isPremium.set(true);
        assertEquals(List.of("premium", "de"), banners());
    }

    /** Titles of the banners kept: user type, included, excluded. */
    private static List<String> banners() throws Exception {
        StringBuilder list = new StringBuilder();
        // Each spec is title:user_type:included:excluded; "de:all:de,fr:none" yields
        // {title:de,user_type:all,included:'de,fr',excluded:none,ad_show_status:enable}, and the
        // included list is quoted because of its comma.
        for (String b : new String[]{"free:free:all:none", "premium:premium:all:none", "de:all:de,fr:none", "notDe:all:all:de", "us:all:us:none"})
            list.append(String.format(",{title:%s,user_type:%s,included:'%s',excluded:%s,ad_show_status:enable}", (Object[]) b.split(":")));
        // substring(1) drops the leading comma; the wrapper is built with a null first argument,
        // and its kept banners are read back through the static getBanners.
        new BannerServicesWrapper(null, new JSONObject("{banner_services_list:[" + list.substring(1) + "]}"));
        List<String> titles = new ArrayList<>();
        for (JSONObject banner : BannerServicesWrapper.getBanners())
            titles.add(banner.getString("title"));
        return titles;
    }
}
