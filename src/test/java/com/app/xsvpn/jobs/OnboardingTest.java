/*
 * Drives the onboarding screens and the language dialog under Robolectric, using StartApp steps
 * for the full flow and directly built activities for single screens. The full walk goes from the
 * start screen through the reason list, VPN permission and customizing screen to MainActivity. At
 * the end it checks the stored onboarding flag, the paywall's billing reads and the premium state.
 * The single-screen tests check three things: Next waits for a chosen reason, a denied VPN consent
 * keeps the permission screen open, and a destroyed customizing screen leaves nothing queued on
 * the main looper. Several assertions read static state such as AppConfigs.FinalQuestionList and
 * the Purchases shared instance.
 */
package com.app.xsvpn.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.fenmevik.interfaces.onboarding.OnboardingCustomizing;
import com.app.fenmevik.interfaces.onboarding.OnboardingP1;
import com.app.fenmevik.interfaces.onboarding.OnboardingQ1;
import com.app.fenmevik.interfaces.onboarding.OnboardingSecondActivity;
import com.app.fenmevik.interfaces.onboarding.OnboardingStartActivity;
import com.app.fenmevik.utils.AppConfigs;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.stubs.host.StartApp;
import com.app.xsvpn.MainActivity;
import com.fenmevik.vpn.R;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding (J8, with the step-0 paywall of J10) and changing the language (J33).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** Unpaid billing that counts customer-info reads: after onboarding only a paywall result reads it. */
    static class CountingPurchases extends Purchases {
        /**
         * Incremented on every getCustomerInfo call; the walk-through expects exactly one read
         * after Next on the customizing screen.
         */
        int reads;

        /**
         * Assigns itself to Purchases.sharedInstance, so billing reached through the shared
         * instance hits this counter; it must be built before the step whose reads are counted.
         */
        CountingPurchases() {
            super("onboarding-test");
            sharedInstance = this;
        }

        @Override
        public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
            // Counted before delegating, so a read still counts if the parent call fails.
            reads++;
            super.getCustomerInfo(callback);
        }
    }

    @Test
    public void newUserWalksOnboardingToHome() throws Exception {
        // launch(false) starts as a new user, so the first screen must be OnboardingStartActivity;
        // launch(true) elsewhere opens MainActivity instead.
        assertTrue(StartApp.launch(false) instanceof OnboardingStartActivity);
        StartApp.step("tap:action_next");
        assertTrue(StartApp.current() instanceof OnboardingSecondActivity);
        StartApp.run(1000);
        StartApp.step("tap:action_next");
        // Picks adapter position 1 of the reason list, the row the customizing strip later shows
        // as "Use social networks".
        StartApp.step("row:recycler_view=1");
        StartApp.step("tap:action_next");
        StartApp.step("tap:action_permision");
        assertTrue(StartApp.current() instanceof OnboardingCustomizing);
        // The reason chosen in OnboardingQ1 is the one the strip shows.
        assertEquals("Use social networks", ((TextView) StartApp.view("is_question_name")).getText().toString());

        // Runs 15 seconds of main-looper time, the span the customizing test waits out, before
        // billing is replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Built only now, after the customizing screen has run, so reads counts only what the Next
        // tap and the paywall cause.
        CountingPurchases purchases = new CountingPurchases();
        StartApp.step("tap:action_next");
        // Waits AppConfigs.APPLICATION_LOAD_TIME milliseconds so MainActivity is current before it
        // is cast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfigs.APPLICATION_LOAD_TIME));

        MainActivity main = (MainActivity) StartApp.current();
        assertEquals("START_AFTER_ONBOARD", main.getIntent().getAction());
        // The fragment tagged "1" must be visible on arrival; the test treats it as Home.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        // Read with default 0, so 1 shows onboarding stored its completion.
        assertEquals(1, PreferencesUtils.getIntPrefs("OnboardingPass", 0));
        // The onboarding paywall opened and ended unpaid, leaving Home with no dialog over it.
        assertEquals(1, purchases.reads);
        assertFalse(AppConfigs.isPremium.get());
        assertTrue(StartApp.dialogs().isEmpty());
    }

    @Test
    public void languageChoiceChangesTextsAndStoredLanguage() throws Exception {
        StartApp.launch(false);
        StartApp.step("tap:language");
        // On a new user's first open, the dialog marks row 0.
        assertEquals(0, markedRow());
        // Row 1 switches to Spanish: both the on-screen title and the stored language code change.
        StartApp.step("row:rvList=1");
        assertEquals("Bienvenido", ((TextView) StartApp.view("title_1")).getText().toString());
        assertEquals("es", AppConfigs.getlanguage(StartApp.current()));

        // A returning user reaches the dialog through the profile bar, and the stored Spanish
        // choice must mark row 1.
        StartApp.launch(true);
        StartApp.step("tap:profile_bar");
        StartApp.step("tap:language");
        assertEquals(1, markedRow());
        // The marked row's holder, bound again for another language, shows no mark.
        RecyclerView rows = (RecyclerView) StartApp.view("rvList");
        // bindViewHolder is called directly, so no scroll or layout pass is needed before
        // markedRow looks for a visible mark and finds none.
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(1), 2);
        assertEquals(-1, markedRow());
        // Row 3 is French, confirmed by planActionTxt reading "Profil" and the stored code "fr".
        StartApp.step("row:rvList=3");
        assertEquals("Profil", ((TextView) StartApp.current().findViewById(R.id.planActionTxt)).getText().toString());
        assertEquals("fr", AppConfigs.getlanguage(StartApp.current()));
    }

    @Test
    public void customizingStopsItsStripAndTimerWhenClosed() {
        // setup() runs create, start and resume, so the strip and timer are running before the
        // controller tears the screen down.
        ActivityController<OnboardingCustomizing> screen = Robolectric.buildActivity(OnboardingCustomizing.class, new Intent()).setup();
        View done = screen.get().findViewById(R.id.animation_done);
        // Torn down before any time passes, so any later change to done could only come from work
        // left running after destroy.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, done.getVisibility());
        // getNextScheduledTaskTime gives Duration.ZERO when nothing is queued, so this fails if
        // any timer callback is still posted.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void nextHiddenUntilAReasonIsChosen() {
        OnboardingQ1 q1 = Robolectric.buildActivity(OnboardingQ1.class, new Intent()).setup().get();
        View next = q1.findViewById(R.id.action_next);
        RecyclerView list = q1.findViewById(R.id.recycler_view);
        // The holder at adapter position 2 is the "Trading" reason, as the final FinalQuestionList
        // check shows.
        View reason = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.is_question_holder);

        next.performClick();
        // Alpha 0 stands for Next being hidden; a tap with no reason chosen leaves it so.
        assertEquals(0f, next.getAlpha(), 0f);
        reason.performClick();
        // One second lets the fade to alpha 1 finish before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, next.getAlpha(), 0f);
        // Un-choosing the only reason hides Next again, and a tap then does nothing.
        reason.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next.performClick();
        assertEquals(0f, next.getAlpha(), 0f);
        // Nothing started: the hidden Next ignored the tap.
        assertNull(shadowOf(q1).getNextStartedActivity());

        reason.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next.performClick();
        assertEquals(OnboardingP1.class.getName(), shadowOf(q1).getNextStartedActivity().getComponent().getClassName());
        // After choose, unchoose and choose again, the list holds one entry, not a duplicate.
        assertEquals(1, AppConfigs.FinalQuestionList.size());
        assertEquals("Trading", AppConfigs.FinalQuestionList.get(0).getTitle());
    }

    @Test
    public void consentDenialStaysWithToast() {
        OnboardingP1 p1 = Robolectric.buildActivity(OnboardingP1.class, new Intent()).setup().get();
        // Makes VpnService.prepare return a consent intent, so tapping allow starts it and waits
        // for its result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService.CONSENT"));
        View allow = p1.findViewById(R.id.action_permision);

        allow.performClick();
        Intent asked = shadowOf(p1).getNextStartedActivity();
        // The cancelled consent arrives as an activity result, as the system would deliver it.
        shadowOf(p1).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // Drains the main looper so work posted from the result handler has run before the toast
        // and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
        assertFalse(p1.isFinishing());
        assertNull(shadowOf(p1).getNextStartedActivity());

        // Granted on a second try: on to OnboardingCustomizing.
        allow.performClick();
        // The second tap starts a fresh consent intent, answered RESULT_OK this time.
        shadowOf(p1).receiveResult(shadowOf(p1).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(OnboardingCustomizing.class.getName(), shadowOf(p1).getNextStartedActivity().getComponent().getClassName());

        // With no network nothing is asked.
        shadowOf((ConnectivityManager) p1.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // getNextStartedActivity consumes each started intent, so the null below means nothing new
        // started after the OnboardingCustomizing start.
        allow.performClick();
        assertEquals("no internet access, Please Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p1).getNextStartedActivity());
    }

    /** The row of the language dialog whose check mark shows. */
    private static int markedRow() {
        RecyclerView rows = (RecyclerView) StartApp.view("rvList");
        // Only attached children are checked, so a marked row scrolled out of view also yields -1.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.lblSignal).getVisibility() == View.VISIBLE)
                return rows.getChildAdapterPosition(rows.getChildAt(i));
        // -1 when no child shows lblSignal, as after the rebind in the language test.
        return -1;
    }
}
