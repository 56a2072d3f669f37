/*
 * Speed-test helpers built on Volley. fetchServerUrl reads a fixed server-list URL and passes the
 * first entry's host and URL to its listener. testDownloadSpeed times a GET and testUploadSpeed
 * times a large POST against a URL. Download rates are in bit/s and go through formatSpeed and
 * formatSpeedUnit, while upload rates are in Kbps and go through the Kbps pair; each pair yields a
 * value and its unit. The speed tests post their listener calls to the main thread, and every
 * request sends no-cache headers.
 */
package com.app.xsvpn.network.api;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    private static final String SERVER_LIST_URL = "https://www.speedtest.net/api/js/servers?engine=js";

    public interface ServerUrlListener {
        void onSuccess(String sponser, String url);
        void onError(String error);
    }

    public static void fetchServerUrl(RequestQueue requestQueue, final ServerUrlListener listener) {
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                SERVER_LIST_URL,
                null,
                response -> {
                    // Only the first server is used. An empty array makes getJSONObject(0) throw,
                    // and that reaches onError in the same way as a missing url or host key.
                    // onSuccess receives the host first, then the url.
                    try {
                        // فرض‌بر به اولین سرور در لیست هستیم
                        JSONObject firstServer = response.getJSONObject(0);
                        String url = firstServer.getString("url");
                        String sponser = firstServer.getString("host");

                        listener.onSuccess(sponser, url);
                    } catch (JSONException e) {
                        listener.onError(e.toString());
                    }
                },
                error -> listener.onError(error.toString())
        ) {
            // The no-cache request headers ask servers and proxies for a fresh list.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
                headers.put("Pragma", "no-cache");
                headers.put("Expires", "0");
                return headers;
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Overwriting the response's cache headers before the parent parse makes
                // HttpHeaderParser treat the list as not cacheable, so every call fetches it
                // again.
                response.headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
                response.headers.put("Pragma", "no-cache");
                response.headers.put("Expires", "0");
                return super.parseNetworkResponse(response);
            }
        };

        requestQueue.add(request);
    }

    public interface SpeedTestListener {
        void onProgress(double speedValue, String speedUnit);
        void onComplete(double speedValue, String speedUnit);
        void onError(String error);
    }

    public static void testDownloadSpeed(RequestQueue queue, final String urlString, final SpeedTestListener listener) {
        // This state is shared between the request callbacks and this method. Each call creates
        // its own, so a redirect starts over with fresh counters and a fresh start time.
        final AtomicLong startTime = new AtomicLong();
        final AtomicLong lastUpdateTime = new AtomicLong();
        final AtomicLong totalBytesRead = new AtomicLong();
        final AtomicBoolean isEnd = new AtomicBoolean(false);
        // The parse code runs on a Volley network thread, so the listener calls are posted here to
        // run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, urlString, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.post(() -> listener.onError(error.toString()));
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // بررسی وضعیت پاسخ
                if (response.statusCode == 301 || response.statusCode == 302) {
                    // مدیریت ریدایرکت
                    String redirectUrl = response.headers.get("Location");
                    // A 301 or 302 with a Location header starts a new test against that URL. This
                    // request then ends with no result, as deliverResponse does nothing.
                    if (redirectUrl != null) {
                        // اجرای مجدد درخواست با URL جدید
                        testDownloadSpeed(queue,redirectUrl, listener);
                        return Response.success(null, null);
                    }
                }
                // By this point Volley has already read the whole body into response.data. The
                // loop below walks that array in 1 KB chunks.
                lastUpdateTime.set(System.currentTimeMillis());
                totalBytesRead.set(0);

                byte[] data = response.data;
                InputStream inputStream = new ByteArrayInputStream(data);
                byte[] buffer = new byte[1024];
                int bytesRead;
                long bytesReadSinceLastUpdate = 0;

                try {
                    // isEnd is the loop's exit flag and is set once the array is used up.
                    while (!isEnd.get()) {
                        bytesRead = inputStream.read(buffer);
                        if (bytesRead != -1) {
                            totalBytesRead.addAndGet(bytesRead);
                            bytesReadSinceLastUpdate += bytesRead;

                            long currentTime = System.currentTimeMillis();
                            long elapsedTimeSinceLastUpdate = currentTime - lastUpdateTime.get();
                            // Progress fires only after more than a second has passed since the
                            // last report, or since parsing began. For example, 2,500,000 bytes
                            // over 1.25 s is 16,000,000 bit/s, reported as 16 Mbps.
                            if (elapsedTimeSinceLastUpdate > 1000) {
                                lastUpdateTime.set(currentTime);
                                double elapsedSecondsSinceLastUpdate = elapsedTimeSinceLastUpdate / 1000.0;

                                // محاسبه سرعت بر اساس تعداد بایت‌های دریافت شده از آخرین به‌روزرسانی
                                double speedBps = (bytesReadSinceLastUpdate * 8) / elapsedSecondsSinceLastUpdate;
                                double speedValue = formatSpeed(speedBps);
                                String speedUnit = formatSpeedUnit(speedBps);

                                handler.post(() -> listener.onProgress(speedValue, speedUnit));
                                // Resets the window so the next report covers only the bytes read
                                // since this one.
                                bytesReadSinceLastUpdate = 0;
                            }
                        } else {
                            long endTime = System.currentTimeMillis();
                            // For example, 10,000,000 bytes over 4 s is 80,000,000 bits, or
                            // 20,000,000 bit/s, reported as 20 Mbps.
                            double elapsedTimeMilli = endTime - startTime.get();
                            double elapsedSeconds = elapsedTimeMilli / 1000.0;

                            // If the download finishes in the same millisecond it was queued,
                            // elapsedSeconds is 0. The result is then Infinity, or NaN for an
                            // empty body.
                            double speedBps = (totalBytesRead.get() * 8) / elapsedSeconds;
                            double speedValue = formatSpeed(speedBps);
                            String speedUnit = formatSpeedUnit(speedBps);

                            isEnd.set(true);
                            handler.post(() -> listener.onComplete(speedValue, speedUnit));
                        }
                    }

                } catch (Exception e) {
                    // A failure here becomes an error response, which Volley routes to the error
                    // listener and from there to onError.
                    return Response.error(new VolleyError(e));
                }
                // The response goes on to deliverResponse, which does nothing, so results reach
                // the listener only through the posted callbacks.
                return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
                headers.put("Pragma", "no-cache");
                headers.put("Expires", "0");
                return headers;
            }
            @Override
            public Cache.Entry getCacheEntry() {
                return null;
            }
            @Override
            protected void deliverResponse(byte[] response) {
                // No-op
            }
        };
        // The time runs from here, so the download itself is measured, not the reading of its body.
        startTime.set(System.currentTimeMillis());
        queue.add(request);
    }



    public static void testUploadSpeed(RequestQueue queue, final String urlString, final SpeedTestListener listener) {
        final AtomicLong startTime = new AtomicLong();
        final AtomicLong lastUpdateTime = new AtomicLong();
        final AtomicLong totalBytesWritten = new AtomicLong();
        // This many bytes go out as a single request body. The speed is computed once, and this
        // method makes no progress reports.
        final int uploadSizeBytes = 25000000; // حجم فایل برای تست آپلود بر حسب بایت

        final Handler handler = new Handler(Looper.getMainLooper());

        StringRequest uploadRequest = new StringRequest(Request.Method.POST, urlString,
                response -> {
                    long endTime = System.currentTimeMillis();
                    double elapsedTimeMilli = endTime - startTime.get();
                    double elapsedSeconds = elapsedTimeMilli / 1000.0;

                    // Bits divided by seconds times 1000 gives Kbps. For example, 25,000,000 bytes
                    // in 10 s is 200,000,000 bits over 10,000, or 20,000 Kbps, reported as 20
                    // Mbps.
                    double speedKbps = (8 * totalBytesWritten.get()) / (elapsedSeconds * 1000); // Kbps
                    double speedValue = formatKbpsSpeed(speedKbps);
                    String speedUnit = formatKbpsSpeedUnit(speedKbps);

                    // ارسال نتیجه تست به UI thread
                    handler.post(() -> listener.onComplete(speedValue, speedUnit));
                },
                error -> handler.post(() -> listener.onError(error.toString()))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
                headers.put("Pragma", "no-cache");
                headers.put("Expires", "0");
                return headers;
            }
            @Override
            public byte[] getBody() {
                // The body is a zero-filled array of uploadSizeBytes bytes and is allocated in
                // memory on every call.
                byte[] postBody = new byte[uploadSizeBytes];
                // The clock starts when Volley asks for the body, just before sending, so the time
                // covers the upload and the server's reply. Each call restarts the clock.
                totalBytesWritten.set(uploadSizeBytes);
                startTime.set(System.currentTimeMillis());
                lastUpdateTime.set(startTime.get());
                return postBody;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body with the platform default charset. The success callback does
                // not use the reply text.
                return Response.success(
                        new String(response.data),
                        HttpHeaderParser.parseCacheHeaders(response)
                );
            }
        };

        queue.add(uploadRequest);
    }

    /**
     * Takes bit/s and returns the value in the largest unit that is at least 1, with Kbps as the
     * fallback. For example, 999,999 bit/s is 0.999999 Mbps, so the result is 999.999 Kbps; 500
     * bit/s gives 0.5 Kbps.
     */
    private static double formatSpeed(double speedBps) {
        double speedKbps = speedBps / 1000;
        double speedMbps = speedKbps / 1000;
        double speedGbps = speedMbps / 1000;

        if (speedGbps >= 1) {
            return speedGbps;
        } else if (speedMbps >= 1) {
            return speedMbps;
        } else {
            return speedKbps;
        }
    }
    /**
     * Takes Kbps, unlike formatSpeed, which takes bit/s. Its thresholds must match
     * formatKbpsSpeedUnit, or the value and unit disagree.
     */
    private static double formatKbpsSpeed(double speedKbps) {

        // At exactly 1,000 Kbps the first test fails, giving 1 Mbps. At 1,000,000 Kbps the result
        // is 1 Gbps.
        if (speedKbps < 1000) {
            return speedKbps;
        } else if (speedKbps < 1000000) {
            return  speedKbps / 1000;
        } else {
            return speedKbps / 1000000 ;
        }
    }
    private static String formatKbpsSpeedUnit(double speedKbps) {
        if (speedKbps < 1000) {
            return "Kbps";
        } else if (speedKbps < 1000000) {
            return "Mbps";
        } else {
            return "Gbps";
        }
    }

    /**
     * Uses the same thresholds as formatSpeed so the value and unit agree. NaN fails every
     * comparison and is labelled Kbps, while Infinity is labelled Gbps.
     */
    private static String formatSpeedUnit(double speedBps) {
        double speedKbps = speedBps / 1000;
        double speedMbps = speedKbps / 1000;
        double speedGbps = speedMbps / 1000;

        if (speedGbps >= 1) {
            return "Gbps";
        } else if (speedMbps >= 1) {
            return "Mbps";
        } else {
            return "Kbps";
        }
    }
}
