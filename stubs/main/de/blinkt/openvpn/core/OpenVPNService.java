// Stand-in for the OpenVPN engine library, which this build cannot have. It is not an Android
// service and makes no tunnel: starting reads the "remote <host> [<port>]" line of the .ovpn text
// the app passes (port 1194 when left out), tries a TCP connection to it off the UI thread and
// reports the outcome as the engine's status.
//
// Reports, to this app only:
//   LocalBroadcastManager action "connectionState", extra "state": "WAIT" while connecting, then
//   "CONNECTED", or "NOPROCESS" followed by "DISCONNECTED" when the server is not reached;
//   "DISCONNECTED" when stopped;
//   broadcast "XSAPP_CONNECTION_INFO" every second while connected, extras STATE "CONNECTED" and
//   HOURS, MINUTES and SECONDS = time connected so far.
// Once the time connected reaches CONNECTION_LIMITATION_TIME_OVPN (seconds) the engine stops.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNService {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_PORT = 1194;

    public static int CONNECTION_LIMITATION_TIME_OVPN;

    /** "" until the engine reports, and again after setDefaultStatus. */
    private static String status = "";
    private static Context context;
    private static Handler handler;
    private static Socket socket;
    private static int attempt;
    private static long connectedAt;

    public static String getStatus() {
        return status;
    }

    /** Forgets the last status once the app has handled it. */
    public static void setDefaultStatus() {
        status = "";
    }

    public static void start(Context ctx, String config) {
        stop();
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        final int thisAttempt = ++attempt;
        setStatus("WAIT");
        new Thread(() -> {
            boolean reached;
            try {
                String host = null;
                int port = DEFAULT_PORT;
                for (String line : config.split("\n")) {
                    String[] words = line.trim().replaceFirst("^--", "").split("\\s+");
                    if (words[0].equals("remote") && words.length > 1) {
                        host = words[1];
                        if (words.length > 2)
                            port = Integer.parseInt(words[2]);
                        break;
                    }
                }
                Socket s = new Socket();
                synchronized (OpenVPNService.class) {
                    if (thisAttempt != attempt)
                        return;
                    socket = s;
                }
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                s.close();
                reached = true;
            } catch (Exception e) {
                reached = false;
            }
            final boolean connected = reached;
            handler.post(() -> {
                if (thisAttempt != attempt)
                    return;
                if (connected) {
                    connectedAt = SystemClock.elapsedRealtime();
                    setStatus("CONNECTED");
                    handler.postDelayed(OpenVPNService::tick, 1000);
                } else {
                    setStatus("NOPROCESS");
                    setStatus("DISCONNECTED");
                }
            });
        }).start();
    }

    /** Cancels the attempt or the connection; reports DISCONNECTED if there was one. */
    static void stop() {
        boolean running;
        synchronized (OpenVPNService.class) {
            running = status.equals("WAIT") || status.equals("CONNECTED");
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
        if (running)
            setStatus("DISCONNECTED");
    }

    private static void tick() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
        if (elapsed >= CONNECTION_LIMITATION_TIME_OVPN) {
            stop();
            return;
        }
        Intent intent = new Intent("XSAPP_CONNECTION_INFO").setPackage(context.getPackageName());
        intent.putExtra("STATE", "CONNECTED");
        intent.putExtra("HOURS", elapsed / 3600);
        intent.putExtra("MINUTES", elapsed % 3600 / 60);
        intent.putExtra("SECONDS", elapsed % 60);
        context.sendBroadcast(intent);
        handler.postDelayed(OpenVPNService::tick, 1000);
    }

    private static void setStatus(String newStatus) {
        status = newStatus;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionState").putExtra("state", newStatus));
    }
}
