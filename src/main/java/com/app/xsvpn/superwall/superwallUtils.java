package com.app.xsvpn.superwall;

import android.app.Activity;
import android.app.Application;

import com.superwall.sdk.Superwall;

/**
 * The app's access to Superwall: configured once at start, asked whether the user's Superwall
 * subscription is active, and asked to show the paywall of a placement token.
 */
public class superwallUtils {

    public static void initialize(Application application, String apiKey) {
        Superwall.configure(application, apiKey);
    }

    public static boolean getSubStatus() {
        return Superwall.getInstance().isSubscriptionActive();
    }

    public static void showPaywall(String token, Activity activity) {
        activity.runOnUiThread(() -> Superwall.getInstance().register(token));
    }
}
