package com.app.xsvpn.utils.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.app.lib.v2ray.V2rayController;
import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.xsvpn.MainActivity;
import com.app.xsvpn.database.StreakHelper;
import com.app.xsvpn.fragments.HomeFragment;
import com.fenmevik.vpn.R;

/**
 * Foreground service that checks the VPN state once a second and adds each connected second to
 * today's time in StreakHelper.
 */
public class VpnMonitorService extends Service {

    private static final String CHANNEL_ID = "vpn_monitor";
    private static final int NOTIFICATION_ID = 1;
    private static final long CHECK_INTERVAL_MS = 1000;

    /**
     * True while MainActivity is in front; it sets this in onResume and clears it in onPause.
     */
    public static boolean isVisible = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            // V2Ray reports its own state; OpenVPN only shows up in HomeFragment's state.
            if (V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.CONNECTED
                    || HomeFragment.VPN_CONNECTION_STATE == HomeFragment.VPN_CONNECTED) {
                StreakHelper.addTime(CHECK_INTERVAL_MS);
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    /**
     * Creates the notification channel the service posts its ongoing notification on.
     */
    public static void init(final MainActivity activity) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(checkConnection, CHECK_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build());
        // StreakHelper is opened by MainActivity, so a killed service is not restarted without it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
