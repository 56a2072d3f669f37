package com.app.fenmevik.utils;

public class DNSUtils {

    public static boolean isSmartDNS() {
        return PreferencesUtils.getBooleanPref("smartDNSMode",false);
    }
    /**
     * Boolean flags are written on the caller's thread through the shared editor, unlike the
     * queued string writes.
     */
    public static  void setSmartDNS(boolean enabled){
        PreferencesUtils.setBooleanPref("smartDNSMode",enabled);

        if(enabled){
            PreferencesUtils.setBooleanPref("AdBlockMode",false);
        }
    }
    public static boolean isADBlockDNS(){
        return PreferencesUtils.getBooleanPref("AdBlockMode",false);
    }
    public static  void setAdBlockDNS(boolean enabled){
        PreferencesUtils.setBooleanPref("AdBlockMode",enabled);
        if(enabled){
            PreferencesUtils.setBooleanPref("smartDNSMode",false);
        }
    }
    /**
     * These writes are queued, so calling getSmartDNS1 right away may still return the previous
     * value or the default.
     */
    public static  void  setSmartDNSes(String server1,String server2){
        PreferencesUtils.setStringSinglePref("Smart-DNS-1",server1);
        PreferencesUtils.setStringSinglePref("Smart-DNS-2",server2);
    }

    public static  void  setAdBlockDNSes(String server1,String server2){
        PreferencesUtils.setStringSinglePref("AdBlock-DNS-1",server1);
        PreferencesUtils.setStringSinglePref("AdBlock-DNS-2",server2);
    }

    public static  String getSmartDNS1() {
        return PreferencesUtils.getStringSinglePrefs("Smart-DNS-1","1.1.1.1");
    }

    public  static String getSmartDNS2() {
        return PreferencesUtils.getStringSinglePrefs("Smart-DNS-2","8.8.8.8");
    }
    public  static String getAdBlockDNS1() {
        return PreferencesUtils.getStringSinglePrefs("AdBlock-DNS-1","1.1.1.1");
    }

    public  static String getAdBlockDNS2() {
        return PreferencesUtils.getStringSinglePrefs("AdBlock-DNS-2","8.8.8.8");
    }

}
