/*
 * Builds REMOTE_BLOCKED_APPS, a static list of installed package names that match a JSON list of
 * rules. Each rule names a package and a flag that chooses substring or exact matching. The
 * constructor does all the work at once. If any rule is malformed or the package lookup throws,
 * the list is set to null, so readers must handle null.
 */
package com.app.fenmevik.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanAppsUtils {
    /**
     * Static and never cleared here, so building BanAppsUtils twice appends the matches again and
     * leaves duplicates.
     */
    public  static List<String> REMOTE_BLOCKED_APPS=new ArrayList<>();

    public BanAppsUtils(final Activity activity , final JSONArray blocked_apps_list) {
           try {
               makeRemoteBlockedAppsList(activity,blocked_apps_list);
            }
               catch (Exception ex){
               REMOTE_BLOCKED_APPS=null;
            }

    }

    private void makeRemoteBlockedAppsList(final Activity activity , final JSONArray blocked_apps_list)throws Exception{

        for (int i = 0; i < blocked_apps_list.length(); i++) {
            JSONObject CurrentBlockedApp=blocked_apps_list.getJSONObject(i);
            // The installed packages are fetched again for every rule.
            List<PackageInfo> packs = activity.getPackageManager().getInstalledPackages(0);
                    for( int idx = 0; idx < packs.size(); idx++) {
                        PackageInfo p = packs.get(idx);
                        // One fixed package name is skipped, so it is never added to the list.
                        if ("com.fenmevik.free.turbofast".equals(p.applicationInfo.packageName)==false) {
                                // The flag is compared as the string "true". For example, rule
                                // package "vpn" with the flag matches "com.x.vpn.app"; without the
                                // flag, only a package named exactly "vpn" matches.
                                if(CurrentBlockedApp.getString("blocked_app_all_contain_with").equals("true")){
                                    if (p.applicationInfo.packageName.contains(CurrentBlockedApp.getString("blocked_app_package"))){
                                        REMOTE_BLOCKED_APPS.add(p.applicationInfo.packageName);
                                    }
                                }else{
                                    if (p.applicationInfo.packageName.equals(CurrentBlockedApp.getString("blocked_app_package"))){
                                        REMOTE_BLOCKED_APPS.add(p.applicationInfo.packageName);
                                    }
                                }
                        }
                    }

        }

 }
}
