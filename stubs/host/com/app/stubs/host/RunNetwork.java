// The network of a run: routes the fixed outside hosts the app names to StubApiServer through the
// JVM's proxy settings, with no change to the app, so nothing leaves this machine.
//   http.proxyHost/Port  -> the stub server (e.g. http://ip-api.com/json)
//   https.proxyHost/Port -> a CONNECT tunnel, only for TLS_HOSTS, into a local HTTPS endpoint that
//                           serves the same handler with a certificate made here at run time
//                           (keytool, once, into target/stub-tls.p12 or the setting stub.tls); the
//                           run trusts it (default SSL context and HttpsURLConnection factory).
// Loopback addresses (the API URL, the speed-test host) are not proxied (JDK default nonProxyHosts).
package com.app.stubs.host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class RunNetwork {

    /** The HTTPS hosts the app's code names. */
    static final String[] TLS_HOSTS = {"www.speedtest.net", "cdn.ipregistry.co"};
    private static final char[] PASS = "stubstub".toCharArray();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started)
            return;
        String host = StubApiServer.start();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        SSLContext tls = tls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubApiServer::handle);
        https.setExecutor(Executors.newCachedThreadPool(RunNetwork::daemon));
        https.start();
        int httpsPort = https.getAddress().getPort();

        ServerSocket connect = new ServerSocket(0, 50, loopback);
        daemon(() -> {
            while (true) {
                try {
                    Socket client = connect.accept();
                    daemon(() -> tunnel(client, new InetSocketAddress(loopback, httpsPort))).start();
                } catch (Exception ignored) {
                }
            }
        }).start();

        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", host.substring(host.indexOf(':') + 1));
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(connect.getLocalPort()));
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        started = true;
    }

    /** Answers one CONNECT to a TLS_HOSTS name and pipes the bytes both ways. */
    static void tunnel(Socket client, InetSocketAddress target) {
        try (Socket c = client; Socket t = new Socket()) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0)
                    return;
                head.append((char) b);
            }
            String[] words = head.toString().split("\\s+");
            OutputStream out = c.getOutputStream();
            if (!words[0].equals("CONNECT") || !Arrays.asList(TLS_HOSTS).contains(words[1].split(":")[0])) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            t.connect(target);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = daemon(() -> {
                try {
                    in.transferTo(t.getOutputStream());
                    t.shutdownOutput();
                } catch (Exception ignored) {
                }
            });
            up.start();
            t.getInputStream().transferTo(out);
            up.join();
        } catch (Exception ignored) {
        }
    }

    /** The certificate for TLS_HOSTS, made once with keytool; server and trust in one context. */
    static SSLContext tls() throws Exception {
        File store = new File(System.getProperty("stub.tls", "target/stub-tls.p12"));
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            StringBuilder san = new StringBuilder();
            for (String h : TLS_HOSTS)
                san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(h);
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASS), "-keypass", new String(PASS)).inheritIO().start();
            if (keytool.waitFor() != 0)
                throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }
}
