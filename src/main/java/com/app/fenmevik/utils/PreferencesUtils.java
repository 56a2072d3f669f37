/*
 * Wraps one SharedPreferences file behind static getters and setters. setPreferenceContext must
 * run before any other call, because every method uses the static preference and editor it sets.
 * String values are encoded by SecUtils on write and decoded on read; ints, longs and booleans are
 * stored as is. String writes go through one background thread, while other writes apply on the
 * caller's thread, all through the same shared editor.
 */
package com.app.fenmevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class PreferencesUtils {
    private static final String APP_DEFAULT_PREFS_NAME="XSAPP_PREF_V1";
    /**
     * Null until setPreferenceContext runs; any earlier call throws NullPointerException.
     */
    private static SharedPreferences MainPreference;
    private static SharedPreferences.Editor MainPreferenceEditor;
    private static final ExecutorService StringWriter = Executors.newSingleThreadExecutor();

    public static void setPreferenceContext(final Context context) {
        MainPreference = context.getSharedPreferences( PreferencesUtils.APP_DEFAULT_PREFS_NAME, Context.MODE_PRIVATE);
        MainPreferenceEditor = MainPreference.edit();
    }

    /**
     * Encodes and writes on one shared single-thread executor, so writes land in call order. The
     * value may not be readable right after return.
     */
    public static void setStringSinglePref( String Key_Name, String Key_Value) {
        StringWriter.execute(() -> {
            String Encrypted_Value = SecUtils.EncryptThis(Key_Value);
            PreferencesUtils.MainPreferenceEditor.putString(Key_Name, Encrypted_Value);
            PreferencesUtils.MainPreferenceEditor.apply();
        });
    }

    public static String getStringSinglePrefs(String Key_Name, String Default_Value) {
       
        return SecUtils.DecryptThis(PreferencesUtils.MainPreference.getString(Key_Name, Default_Value));

    }

    public static void setIntPref( String Key_Name,  int Key_Value) {
        PreferencesUtils.MainPreferenceEditor.putInt(Key_Name, Key_Value);
        PreferencesUtils.MainPreferenceEditor.apply();
    }

    public static int getIntPrefs( String Key_Name,  int Default_Value) {
        return PreferencesUtils.MainPreference.getInt(Key_Name, Default_Value);
    }

    public static void removeSinglePref(String Key_name) {
        PreferencesUtils.MainPreferenceEditor.remove(Key_name).apply();
    }

    /**
     * Checks the raw key, so a value queued by setStringSinglePref is not seen until the
     * background write has applied.
     */
    public static boolean isExistPref(String Key_name) {
        return PreferencesUtils.MainPreference.contains(Key_name);
    }

    /**
     * Falls back to an empty object when no server is saved or the stored text is not valid JSON.
     */
    public static JSONObject getSavedServer() {
        try {
            return new JSONObject(getStringSinglePrefs("selected_server" , "{}"));
        }catch (Exception ex){
            return new JSONObject();
        }
    }

    public static void saveServer(JSONObject server) {
       setStringSinglePref("selected_server",server.toString());
    }

    /**
     * Takes a boxed Boolean, so null throws on unboxing.
     */
    public static void setBooleanPref( String Key_Name,  Boolean Key_Value) {
        PreferencesUtils.MainPreferenceEditor.putBoolean(Key_Name, Key_Value);
        PreferencesUtils.MainPreferenceEditor.apply();
    }

    public static Boolean getBooleanPref( String Key_Name,  Boolean Default_Value) {
        return PreferencesUtils.MainPreference.getBoolean(Key_Name, Default_Value);
    }

    public static void setLongPref( String Key_Name,  long Key_Value) {
        PreferencesUtils.MainPreferenceEditor.putLong(Key_Name, Key_Value);
        PreferencesUtils.MainPreferenceEditor.apply();
    }

    public static long getLongPrefs( String Key_Name,  long Default_Value) {
        return PreferencesUtils.MainPreference.getLong(Key_Name, Default_Value);
    }

}
