package com.app.xsvpn.utils.ping;

import androidx.fragment.app.FragmentActivity;

import com.app.fenmevik.interfaces.TestServerListener;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Checks off the UI thread that the server of a V2Ray JSON config accepts a TCP connection, at
 * outbounds[0].settings.vnext[0].address and port. The result is reported once on the UI thread;
 * a config that cannot be read counts as a failure. Nothing is reported after stopProcess.
 */
public class TestServerUtils {

    private static final int TIMEOUT_MS = 5000;

    private final Socket socket = new Socket();
    private volatile boolean stopped = false;

    public TestServerUtils(final FragmentActivity activity, final String config, final TestServerListener listener) {
        new Thread(() -> {
            boolean answered = false;
            try {
                JSONObject server = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
                        .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
                socket.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), TIMEOUT_MS);
                answered = true;
            } catch (Exception ignored) {
            }
            closeSocket();
            final boolean result = answered;
            activity.runOnUiThread(() -> {
                if (!stopped) {
                    listener.OnServerStatus(result);
                }
            });
        }).start();
    }

    /**
     * Ends a check still in progress; closing the socket also aborts a pending connect.
     */
    public void stopProcess() {
        stopped = true;
        closeSocket();
    }

    private void closeSocket() {
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
