// Stand-in for the RevenueCat billing SDK, which this build cannot have. There is no store behind
// it: the user (an anonymous id kept in SharedPreferences) has no active subscription and no
// entitlement, and answers come back on the main thread. Only test code can make the user paid:
// subclass Purchases (protected constructor), override getCustomerInfo to hand over a CustomerInfo
// built with its public constructors, and put the instance in the protected static sharedInstance
// after the application has started (configure, run by the application, installs a new unpaid one).
package com.revenuecat.purchases;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class Purchases {

    protected static Purchases sharedInstance;

    private final String appUserID;

    protected Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        SharedPreferences prefs = configuration.context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
        String appUserID = prefs.getString("app_user_id", null);
        if (appUserID == null) {
            appUserID = UUID.randomUUID().toString();
            prefs.edit().putString("app_user_id", appUserID).apply();
        }
        sharedInstance = new Purchases(appUserID);
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceived(new Offerings()));
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onReceived(new CustomerInfo(new HashSet<>(), new EntitlementInfos(new HashMap<>()))));
    }

    /** Nothing sends notifications to this user, so the token is not kept. */
    public void setPushToken(String token) {
    }

    /** There is no customer record to attach them to, so they are not kept. */
    public void setAttributes(Map<String, String> attributes) {
    }
}
