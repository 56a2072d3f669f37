/*
 * Holds static configuration and runtime state shared across the app: the remote-config handle,
 * app data, DNS and server lists, the user's IP and country, and a premium flag. It also wraps
 * Firebase Analytics logging. Every log helper attaches the current USER_COUNTRY, so events logged
 * before the country is known carry its starting empty value. The language setting is kept under
 * languageKey in the preferences file named by masterKey.
 */
package com.app.fenmevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.xsvpn.MainApplication;
import com.app.fenmevik.network.model.QuestionListModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigs {
    public static final String APP_BUILD_ID = "FIRST_BUILD";
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static String languageKey="LANGUAGE_V2";
    public static   String masterKey="FENMEVIK";
    public static JSONObject APP_DATA;
   public static JSONArray    DNS,NEW_SERVERS_LIST;
    public static final String IP_INFO_API_URL="http://ip-api.com/json";
    /**
     * Lifetime for saved data; 86400 equals one day if read as seconds.
     */
    public static final Long SAVE_DATA_LIFE_TIME=86400L ;
    public static String USER_IP="",USER_COUNTRY="";
    public static long  APPLICATION_LOAD_TIME=2500 ;
    public static int FREE_COUNT=0;
    /**
     * AtomicBoolean lets the premium flag be read and set from different threads without extra
     * locking.
     */
    public static AtomicBoolean isPremium = new AtomicBoolean(false);

    /**
     * Key and Value go into the name and data params of a connection_events event; logAdsEvent
     * does the same for ads_event.
     */
    public static void logConnectionEvent(String Key,String Value){
        Bundle mBundle= new Bundle();
        mBundle.putString("name",Key);
        mBundle.putString("data",Value);
        mBundle.putString("user_country", USER_COUNTRY);
        MainApplication.mFirebaseAnalytics.logEvent("connection_events",mBundle);
    }
    public static void logAdsEvent(String Key,String Value){
        Bundle mBundle= new Bundle();
        mBundle.putString("name",Key) ;
        mBundle.putString("data",Value) ;
        mBundle.putString("user_country", USER_COUNTRY);
        MainApplication.mFirebaseAnalytics.logEvent("ads_event",mBundle);
    }
    /**
     *
     * wrap function for sending event on item clicks
     * @param Value one click event name
     */
    public static void logClickEvent(String Value){
        Bundle mBundle= new Bundle();
        mBundle.putString("name",Value) ;
        mBundle.putString("data","on item clicked") ;
        mBundle.putString("user_country", USER_COUNTRY);
        MainApplication.mFirebaseAnalytics.logEvent("Click_Event",mBundle);
    }

    /**
     *
     * wrap function for sending events
     * @param Value event name
     */
    public static void logEvent(String Value){
        // Unlike the other helpers, the passed Value becomes the event name itself and no name
        // param is sent.
        Bundle mBundle= new Bundle();
        mBundle.putString("data","on item clicked") ;
        mBundle.putString("user_country", USER_COUNTRY);
        MainApplication.mFirebaseAnalytics.logEvent(Value,mBundle);
    }
    public static  ArrayList< QuestionListModel> FinalQuestionList=new ArrayList<>();
    /**
     * Uses the "FENMEVIK" preferences file. It is separate from PreferencesUtils, and values here are
     * stored as plain text. Defaults to "en".
     */
    public static String getlanguage(Context context){
        SharedPreferences prefs=context.getSharedPreferences( masterKey, Context.MODE_PRIVATE) ;
        return prefs.getString(languageKey,"en");
    }
    /**
     * Writes synchronously with commit, so a getlanguage call right after returns the new value.
     * Any exception is swallowed and the old value stays.
     */
    public static void setLanguage(Context context,String Value){
        try {
            SharedPreferences.Editor mEditor= context.getSharedPreferences( masterKey, Context.MODE_PRIVATE) .edit();
            mEditor.putString( languageKey, Value) ;
            mEditor.commit( );
        } catch ( Exception e ){
        }
    }



}
