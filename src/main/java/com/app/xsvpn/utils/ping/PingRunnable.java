package com.app.xsvpn.utils.ping;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures one round trip to ip with InetAddress.isReachable, which uses ICMP where allowed and
 * otherwise a TCP connect to port 7 (a refused connect still counts as an answer). On the UI
 * thread it writes "N ms" into the TextView, makes it visible and stores N in the server's
 * "thePing". N is the measured time times factor; an address that does not answer in time counts
 * as UNREACHABLE_PING and shows "-  ms". Nothing is written after cancel.
 */
public class PingRunnable implements Runnable {

    private static final int TIMEOUT_MS = 3000;
    /**
     * Same as the starting "thePing" SmartAiFragment gives its servers, so an unreachable server
     * ranks last.
     */
    private static final int UNREACHABLE_PING = 10000;

    private final String ip;
    private final TextView pingView;
    private final JSONObject server;
    private final FragmentActivity activity;
    private final float factor;
    private volatile boolean cancelled = false;

    public PingRunnable(String ip, TextView pingView, JSONObject server, Class<InetAddress> addressClass, FragmentActivity activity, Context context, float factor) {
        this.ip = ip;
        this.pingView = pingView;
        this.server = server;
        this.activity = activity;
        this.factor = factor;
    }

    public PingRunnable(String ip, TextView pingView, JSONObject server, Class<InetAddress> addressClass, FragmentActivity activity, Context context) {
        this(ip, pingView, server, addressClass, activity, context, 1f);
    }

    public PingRunnable(String ip, TextView pingView, Class<InetAddress> addressClass, FragmentActivity activity, Context context) {
        this(ip, pingView, null, addressClass, activity, context, 1f);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        int ping = UNREACHABLE_PING;
        boolean answered = false;
        try {
            InetAddress address = InetAddress.getByName(ip);
            long start = System.nanoTime();
            if (address.isReachable(TIMEOUT_MS)) {
                ping = (int) ((System.nanoTime() - start) / 1000000);
                answered = true;
            }
        } catch (Exception ignored) {
        }
        final boolean reachable = answered;
        final int thePing = (int) (ping * factor);

        activity.runOnUiThread(() -> {
            if (cancelled) {
                return;
            }
            if (server != null) {
                try {
                    server.put("thePing", thePing);
                } catch (JSONException ignored) {
                }
            }
            pingView.setText(reachable ? thePing + " ms" : "-  ms");
            pingView.setVisibility(View.VISIBLE);
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
