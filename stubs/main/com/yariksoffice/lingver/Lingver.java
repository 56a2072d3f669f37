// Replacement for the Lingver library, which this build cannot have: keeps the app's chosen
// locale in SharedPreferences and applies it to the process default and to a context's resources.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Lingver {

    private static final String PREFS_NAME = "lingver";
    private static final String LANGUAGE_KEY = "language";

    private static Lingver instance;

    private final SharedPreferences prefs;
    private Locale locale;

    private Lingver(SharedPreferences prefs, Locale locale) {
        this.prefs = prefs;
        this.locale = locale;
    }

    /** The given locale is used until one is chosen; a choice stored earlier wins. */
    public static Lingver init(Application application, Locale defaultLocale) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(LANGUAGE_KEY, null);
        instance = new Lingver(prefs, stored != null ? Locale.forLanguageTag(stored) : defaultLocale);
        apply(application, instance.locale);
        return instance;
    }

    public static Lingver getInstance() {
        return instance;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Stores the locale, makes it the default and applies it to the context and its application. */
    public void setLocale(Context context, Locale locale) {
        this.locale = locale;
        prefs.edit().putString(LANGUAGE_KEY, locale.toLanguageTag()).apply();
        apply(context, locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context)
            apply(context.getApplicationContext(), locale);
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
