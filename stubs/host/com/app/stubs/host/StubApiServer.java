// Stand-in for the app's API server and for the outside services the app calls, none of which can
// be had here. One HTTP server on loopback answers:
//   POST /api  action=xs_app_load  -> {"status":"success","result":<stubs/data/app_data.json>}
//              action=send_vote    -> records the location (votes), answers {"status":"success"}
//   GET  /drop                     -> the same answer as xs_app_load (the drop link)
//   GET  /json                     -> the IP lookup (ip-api): the caller's address and the run's country
//   GET  /api/js/servers           -> speed-test server list naming this server
//   GET  /download?size=N          -> N bytes;  POST /upload -> reads the body, answers its length
//   GET  /flags/..., /banners/...  -> a small PNG;  anything else -> 404
// The fixed outside hosts reach it through the proxy settings of RunNetwork. It also keeps a TCP
// listener for the VPN stand-ins ({vpn_host}:{vpn_port} in the data) and names a closed port
// ({closed_port}) for the server that cannot be reached. {host} in the data is this server.
//
// Settings of a run (system properties, read on each request):
//   stub.mode          ok (default) | not_json (a body that is not JSON) | any other word: that status,
//                      e.g. device_blocked
//   stub.country       ISO-2 country of the IP lookup, default de (places in stubs/data/ip_places.json)
//   stub.ipDelayMs     delay of the IP lookup answer, default 500
//   stub.customDialog  true serves custom_dialog_details (the server's startup message), default false
//   stub.set           overrides of the result: path=value[;path=value], e.g.
//                      version_details.update_show_status=enable
//   stub.data          folder of the data files, default stubs/data
//   stub.fail          a path answered with status 500, e.g. /download (a failing service)
package com.app.stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubApiServer {

    /** Every request, as "METHOD path action", in arrival order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The location of every send_vote. */
    public static final List<String> votes = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;
    private static String host;
    private static int vpnPort, closedPort;

    /** Starts the server once per JVM and returns its "127.0.0.1:port". */
    public static synchronized String start() throws Exception {
        if (server != null)
            return host;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket vpn = new ServerSocket(0, 50, loopback);
        vpnPort = vpn.getLocalPort();
        RunNetwork.daemon(() -> {
            while (true) {
                try (Socket s = vpn.accept()) {
                    // reached: that is all the VPN stand-ins check
                } catch (Exception ignored) {
                }
            }
        }).start();
        try (ServerSocket closed = new ServerSocket(0, 1, loopback)) {
            closedPort = closed.getLocalPort();
        }
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        server.createContext("/", StubApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(RunNetwork::daemon));
        server.start();
        host = loopback.getHostAddress() + ":" + server.getAddress().getPort();
        System.setProperty("stub.api.url", "http://" + host + "/api");
        System.setProperty("stub.drop.url", "http://" + host + "/drop");
        return host;
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            requests.add(ex.getRequestMethod() + " " + path + (form.containsKey("action") ? " " + form.get("action") : ""));

            if (path.equals(System.getProperty("stub.fail"))) {
                send(ex, 500, "text/plain", "failed".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api") && "send_vote".equals(form.get("action"))) {
                votes.add(form.get("location"));
                send(ex, 200, "application/json", "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
            } else if ((path.equals("/api") && "xs_app_load".equals(form.get("action"))) || path.equals("/drop")) {
                send(ex, 200, "application/json", appData().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/json")) {
                Thread.sleep(Long.getLong("stub.ipDelayMs", 500));
                send(ex, 200, "application/json", ipLookup(ex).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/js/servers")) {
                String list = "[{\"url\":\"http://" + host + "/upload\",\"name\":\"Loopback\",\"sponsor\":\"Stub\",\"host\":\"" + host + "\"}]";
                send(ex, 200, "application/json", list.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download")) {
                long size = Long.parseLong(parseForm(query).getOrDefault("size", "1000000"));
                ex.sendResponseHeaders(200, size);
                try (OutputStream out = ex.getResponseBody()) {
                    byte[] chunk = new byte[65536];
                    for (long left = size; left > 0; left -= chunk.length)
                        out.write(chunk, 0, (int) Math.min(left, chunk.length));
                }
            } else if (path.equals("/upload")) {
                send(ex, 200, "text/plain", String.valueOf(body.length).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/flags/") || path.startsWith("/banners/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    /** The answer to xs_app_load and to the drop link, shaped by the settings of the run. */
    static String appData() throws Exception {
        String mode = System.getProperty("stub.mode", "ok");
        if (mode.equals("not_json"))
            return "<html><body>502 Bad Gateway</body></html>";
        if (!mode.equals("ok"))
            return new JSONObject().put("status", mode).put("message", "stub.mode=" + mode).toString();

        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), "app_data.json")), StandardCharsets.UTF_8)
                .replace("\"{vpn_port}\"", String.valueOf(vpnPort)).replace("\"{closed_port}\"", String.valueOf(closedPort))
                .replace("{vpn_port}", String.valueOf(vpnPort)).replace("{closed_port}", String.valueOf(closedPort))
                .replace("{vpn_host}", InetAddress.getLoopbackAddress().getHostAddress()).replace("{host}", host);
        JSONObject result = new JSONObject(text);
        JSONArray groups = result.getJSONArray("new_servers");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray servers = groups.getJSONObject(i).getJSONArray("servers");
            for (int j = 0; j < servers.length(); j++) {
                JSONObject s = servers.getJSONObject(j);
                s.put("vpn_server_config", base64(s.get("vpn_server_config").toString()));
                JSONArray lines = s.optJSONArray("openvpn_server_config");
                StringBuilder ovpn = new StringBuilder(lines == null ? s.getString("openvpn_server_config") : "");
                for (int k = 0; lines != null && k < lines.length(); k++)
                    ovpn.append(lines.getString(k)).append('\n');
                s.put("openvpn_server_config", base64(ovpn.toString()));
            }
        }
        if (!Boolean.getBoolean("stub.customDialog"))
            result.remove("custom_dialog_details");
        for (String set : System.getProperty("stub.set", "").split(";")) {
            if (!set.contains("="))
                continue;
            String[] keys = set.substring(0, set.indexOf('=')).split("\\.");
            JSONObject target = result;
            for (int k = 0; k < keys.length - 1; k++)
                target = target.getJSONObject(keys[k]);
            target.put(keys[keys.length - 1], set.substring(set.indexOf('=') + 1));
        }
        return new JSONObject().put("status", "success").put("message", "").put("result", result).toString();
    }

    /** ip-api's answer: the caller's address, and the place of the run's country. */
    static String ipLookup(HttpExchange ex) throws Exception {
        String code = System.getProperty("stub.country", "de").toLowerCase();
        JSONObject places = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), "ip_places.json")), StandardCharsets.UTF_8));
        JSONObject place = places.optJSONObject(code);
        if (place == null)
            place = new JSONObject().put("country", code.toUpperCase()).put("regionName", "-").put("region", "-").put("city", "-").put("lat", 0).put("lon", 0);
        return place.put("status", "success").put("countryCode", code.toUpperCase())
                .put("query", ex.getRemoteAddress().getAddress().getHostAddress()).toString();
    }

    /** A 24x16 PNG in one colour picked from the path, so different flags look different. */
    static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 24; x++)
            for (int y = 0; y < 16; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (text == null)
            return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
