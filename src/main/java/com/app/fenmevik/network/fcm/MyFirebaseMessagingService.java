/*
 * Forwards a newly issued Firebase Cloud Messaging token to the RevenueCat Purchases SDK, both as
 * its push token and inside a map of subscriber attributes. The map also carries the device ID,
 * locale, device name, the last stored country and the Google advertising ID. Incoming messages
 * are accepted but not handled.
 */
package com.app.fenmevik.network.fcm;

import com.app.fenmevik.utils.DeviceUtils;
import com.app.fenmevik.utils.PreferencesUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.revenuecat.purchases.Purchases;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public  void  onNewToken(String token) {
        Map<String,String> attributes=new HashMap<>() ;
        attributes.put("fcmTokens",token);
        Purchases.getSharedInstance().setPushToken(token);
        // Attributes are added in order. If any step throws, such as the advertising ID lookup,
        // the entries already put are kept and the rest are skipped.
        try {
            attributes.put("deviceID", DeviceUtils.getDeviceId());
            attributes.put("locale",DeviceUtils.getDeviceLocale());
            attributes.put("device_name",DeviceUtils.getDeviceName());
            attributes.put("country",PreferencesUtils.getStringSinglePrefs("LastCountry","N/A"));
            attributes.put("gpsAdId", AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId());
        } catch( Exception e){}

        // Runs even after a failure above, so fcmTokens is always sent.
        Purchases.getSharedInstance().setAttributes(attributes);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }


}
