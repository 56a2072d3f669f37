/*
 * Sets up process-wide state when the app process starts: the static context, analytics and helper
 * instances, preferences, the default locale, and the purchase and paywall libraries.
 * PreferencesUtils receives its context first, because the purchase and paywall keys are read from
 * preferences right after.
 */
package com.app.xsvpn;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.app.xsvpn.superwall.superwallUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.app.fenmevik.utils.XSUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.yariksoffice.lingver.Lingver;

import java.util.Locale;

public class MainApplication extends Application
{
    public static Context appContext;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static XSUtils VPNUtils;
    
    @Override public void onCreate()
    {
        super.onCreate();
        appContext = this;
        VPNUtils = new XSUtils();
        PreferencesUtils.setPreferenceContext(this);
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                String processName = getProcessName();
                // From API 28 WebView cannot share its data directory between processes, so each
                // extra process gets a suffix named after it; any failure is ignored.
                if (!getPackageName().equals(processName))
                {  WebView.setDataDirectorySuffix(processName); }
            }
        } catch (Exception ignored) { }
    
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Lingver.init(this, new Locale("en"));
        Purchases.configure(new PurchasesConfiguration.Builder(this, PreferencesUtils.getStringSinglePrefs("RevenueCat_ID", "YOUR_REVENUECAT_API_KEY")).build());
        superwallUtils.initialize(this, PreferencesUtils.getStringSinglePrefs("SUPERWALL_ID", "YOUR_SUPERWALL_API_KEY"));
    }
}
