/*
 * Gathers device and app facts for reporting and provides small device helpers. The instance
 * methods getDeviceInfo, getDeviceOsVersion and getDeviceDisplay use the Activity passed to the
 * constructor; the static ones need none. getDeviceInfo assembles the full map and also sets the
 * static AppVersionName. The persistent device ID is stored in PreferencesUtils and created on the
 * first request. Other helpers check dotted IPv4 strings, hide the keyboard, play haptic feedback
 * and judge eligibility from SDK level and available memory.
 */
package com.app.fenmevik.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.xsvpn.MainApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Empty until getDeviceInfo runs; after that it holds the version name or "unknown".
     */
    public static String AppVersionName="";
    private final  Activity activity;

    public DeviceUtils(final Activity activity) {
        this.activity=activity;
    }

    public static boolean isValidIP(String ip) {
        try {
            if ( ip == null || ip.isEmpty() ) return false;

            // split drops trailing empty parts, so "1.2.3.4." still gives four valid parts; the
            // endsWith check at the end rejects it.
            String[] parts = ip.split( "\\." );
            if ( parts.length != 4 ) return false;

            for ( String s : parts ) {
                // An empty or non-numeric part, as in "1..2.3", throws NumberFormatException and
                // returns false.
                int i = Integer.parseInt( s );
                if ( (i < 0) || (i > 255) ) return false;
            }

            return !ip.endsWith(".");
        }
        catch ( NumberFormatException nfe ) {
            return false;
        }
    }
    public static void hideKeyboard(final Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // A fresh View stands in when nothing has focus, so getWindowToken is never called on
        // null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Map<String,String> getDeviceInfo(){
        Map<String,String> result=new HashMap<>();
        result.put("device_id",getDeviceId());
        result.put("device_name",getDeviceName());
        result.put("display",getDeviceDisplay());
        result.put("os",getDeviceOsVersion());
        result.put("locale",getDeviceLocale());
        result.put("LastCity",PreferencesUtils.getStringSinglePrefs("LastCity","You"));
        result.put("LastRegion",PreferencesUtils.getStringSinglePrefs("LastRegion","You"));
        result.put( "LastCountry", PreferencesUtils.getStringSinglePrefs("LastCountry","You"));
        result.put( "LastCountryCode", PreferencesUtils.getStringSinglePrefs("LastCountryCode","You"));

        // Three string resources are looked up by names passed through SecUtils.DecryptThis. Any
        // failed lookup stores the text "null".
        result.put("gdi",getRes(SecUtils.DecryptThis("5a324e745832526c5a6d4631624852545a57356b5a584a4a5a413d3d0a")));
        result.put("gak",getRes(SecUtils.DecryptThis("5a3239765a32786c58324677615639725a586b3d0a")));
        result.put("gai",getRes(SecUtils.DecryptThis("5a3239765a32786c58324677634639705a413d3d0a")));
        // If the package lookup fails, "unknown" and "-1" are recorded instead.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            result.put("version_name",packageInfo.versionName);
            result.put("version_code",String.valueOf(packageInfo.versionCode));
        } catch (Exception e){
            Log.e("ERR-0-1",  e.toString())  ;
            result.put("version_name","unknown");
            result.put("version_code","-1");
        }
        AppVersionName  =      result.get("version_name") ;
        result.put("package",activity.getPackageName());
        result.put("build_id",AppConfigs.APP_BUILD_ID);
        return result;
    }

    public  static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // With manufacturer "acme", release "14" and model "Acme X1", the result is "ACME X1(14)".
        // With model "x1", the result is "ACME x1(14)", because only the manufacturer is
        // uppercased in that branch.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model.toUpperCase()+"("+android.os.Build.VERSION.RELEASE+")";
        }
        return manufacturer.toUpperCase() + " " + model+"("+android.os.Build.VERSION.RELEASE+")";
    }

    /**
     * The ID is created once and saved, so later calls return it. It is 32 uppercase hex
     * characters from a random UUID followed by the current time in milliseconds. Because the save
     * is queued, a second call made before the save lands finds no key and generates a different
     * ID.
     */
    public  static String getDeviceId(){
        if( PreferencesUtils.isExistPref( "UUID") ){
            return PreferencesUtils.getStringSinglePrefs("UUID","0");
        } else{
            String Generated_UUID= UUID.randomUUID().toString().replaceAll("-", "").toUpperCase()+System.currentTimeMillis();
            PreferencesUtils.setStringSinglePref("UUID", Generated_UUID);
            return Generated_UUID;
        }
    }

    public String getDeviceOsVersion(){
        return "Android_"+ android.os.Build.VERSION.RELEASE +" ("+ Build.VERSION.SDK_INT+ ")";
    }

    public  static String getDeviceLocale(){
        return Locale.getDefault().getLanguage();
    }

    public String getDeviceDisplay(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        return  Build.DISPLAY +" ("+screenWidth+"x"+screenHeight+")";

    }

    /**
     * Resolves a string resource by name at runtime. An unknown name yields id 0, getString
     * throws, and the text "null" is returned.
     */
    private String getRes(String name){
        try {
          return   MainApplication.appContext.
                    getString(MainApplication.appContext.
                            getResources().
                                    getIdentifier(name,"string",
                                            MainApplication.appContext.getPackageName()));
        } catch ( Exception e ){
            return  "null" ;
        }
    }


    public static void Haptic(final View v, int hapticType){

        // Haptics count as on when HapticActive was never stored.
        if (!PreferencesUtils.getBooleanPref("HapticActive",true)) return;

        // API 34 and above use the view's own haptic feedback with hapticType. Below that, the
        // Vibrator plays a predefined click, which needs API 29, so API 28 and lower get no
        // feedback.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            v.performHapticFeedback(hapticType);
        } else {
            Vibrator vibrator = MainApplication.appContext.getSystemService( Vibrator.class );
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
                vibrator.vibrate(
                            VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                    );
            }

        }
    }



    /**
     * Requires API 30 or newer and at least 2048 MB of memory available at call time.
     */
    public static boolean isDeviceEligible(){
        return isSdkVersionEligible() && isRamAvailable();
    }
    private static boolean isRamAvailable(){
        final int MIN_MEMORY_NEEDED=2*1024;  // mb

        ActivityManager actManager = (ActivityManager)   MainApplication.appContext.
                getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Integer division rounds down, so availMem of 1.5 GiB gives 1536 and fails the check.
        long freeSize = memInfo.availMem / (1024 * 1024);


        return (freeSize >= MIN_MEMORY_NEEDED);

    }

    /**
     * Gives the same text as String.valueOf(value).
     */
    public static String getValueOfBoolean(final boolean value){
        return value? "true" :"false";
    }


    private static boolean isSdkVersionEligible(){
        return  Build.VERSION.SDK_INT>=Build.VERSION_CODES.R;
    }
}
