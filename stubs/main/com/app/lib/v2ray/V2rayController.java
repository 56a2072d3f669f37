// Stand-in for the V2Ray engine library, which this build cannot have. No tunnel is made and the
// blocked-app list is not used: starting reads the server address from the config, tries a TCP
// connection to it off the UI thread and reports the outcome as the engine's state.
//
// Config: the V2Ray JSON the app passes (vpn_server_config, Base64-decoded). Only this is read:
//   {"outbounds": [{"settings": {"vnext": [{"address": "<host>", "port": <port>}]}}]}
// A config that cannot be read, or an address that does not answer, ends in DISCONNECTED.
//
// Reports, as broadcasts to this app only:
//   "XSAPP_CONNECTION_INFO" on each state change, extra STATE = V2rayConstants.CONNECTION_STATES;
//   "XS_V2RAY_SERVICE_STATICS_INTENT" every second while connected, extras HOURS, MINUTES and
//   SECONDS = time connected so far (no STATE: the receiver then asks getConnectionState()).
// Once the time connected reaches V2rayConstants.CONNECTION_LIMITATION_TIME the engine stops.
// While connected a notification (icon and title from init) offers Disconnect, which stops the
// engine and opens the activity given to init with the action "FROM_DISCONNECT_BTN".
package com.app.lib.v2ray;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.app.lib.v2ray.utils.V2rayConstants;
import com.app.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class V2rayController {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final String CHANNEL_ID = "v2ray_connection";
    private static final int NOTIFICATION_ID = 2201;
    private static final String DISCONNECT_ACTION = ".V2RAY_DISCONNECT";

    private static Class<? extends Activity> activityClass;
    private static int notificationIcon;
    private static String notificationTitle;

    private static volatile CONNECTION_STATES state = CONNECTION_STATES.DISCONNECTED;
    private static Context context;
    private static Handler handler;
    private static Socket socket;
    private static int attempt;
    private static long connectedAt;
    private static BroadcastReceiver disconnectReceiver;

    public static void init(Activity activity, int iconRes, String title) {
        activityClass = activity.getClass();
        notificationIcon = iconRes;
        notificationTitle = title;
    }

    public static CONNECTION_STATES getConnectionState() {
        return state;
    }

    public static void startV2ray(Context ctx, String remark, String config, ArrayList<String> blockedApps) {
        stopV2ray(ctx);
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        final int thisAttempt = ++attempt;
        setState(CONNECTION_STATES.CONNECTING);
        new Thread(() -> {
            boolean reached;
            try {
                JSONObject server = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
                        .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
                Socket s = new Socket();
                synchronized (V2rayController.class) {
                    if (thisAttempt != attempt)
                        return;
                    socket = s;
                }
                s.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), CONNECT_TIMEOUT_MS);
                s.close();
                reached = true;
            } catch (Exception e) {
                reached = false;
            }
            final boolean connected = reached;
            handler.post(() -> {
                if (thisAttempt != attempt)
                    return;
                if (connected)
                    onConnected(remark);
                else
                    stopV2ray(context);
            });
        }).start();
    }

    /** Cancels the attempt or the connection and reports DISCONNECTED. */
    public static void stopV2ray(Context ctx) {
        synchronized (V2rayController.class) {
            attempt++;
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                socket = null;
            }
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (disconnectReceiver != null) {
            context.unregisterReceiver(disconnectReceiver);
            disconnectReceiver = null;
        }
        if (state == CONNECTION_STATES.DISCONNECTED)
            return;
        context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        setState(CONNECTION_STATES.DISCONNECTED);
    }

    private static void onConnected(String remark) {
        connectedAt = SystemClock.elapsedRealtime();
        setState(CONNECTION_STATES.CONNECTED);
        showNotification(remark);
        handler.postDelayed(V2rayController::tick, 1000);
    }

    private static void tick() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
        if (elapsed >= V2rayConstants.CONNECTION_LIMITATION_TIME) {
            stopV2ray(context);
            return;
        }
        Intent intent = new Intent("XS_V2RAY_SERVICE_STATICS_INTENT").setPackage(context.getPackageName());
        intent.putExtra("HOURS", elapsed / 3600);
        intent.putExtra("MINUTES", elapsed % 3600 / 60);
        intent.putExtra("SECONDS", elapsed % 60);
        context.sendBroadcast(intent);
        handler.postDelayed(V2rayController::tick, 1000);
    }

    private static void setState(CONNECTION_STATES newState) {
        state = newState;
        context.sendBroadcast(new Intent("XSAPP_CONNECTION_INFO").setPackage(context.getPackageName()).putExtra("STATE", newState));
    }

    private static void showNotification(String remark) {
        disconnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                stopV2ray(ctx);
                ctx.startActivity(new Intent(ctx, activityClass).setAction("FROM_DISCONNECT_BTN")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        };
        String action = context.getPackageName() + DISCONNECT_ACTION;
        ContextCompat.registerReceiver(context, disconnectReceiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
        PendingIntent disconnect = PendingIntent.getBroadcast(context, 0,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, notificationTitle, NotificationManager.IMPORTANCE_LOW));
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationTitle)
                .setContentText(remark)
                .setOngoing(true)
                .addAction(0, "Disconnect", disconnect)
                .build());
    }
}
