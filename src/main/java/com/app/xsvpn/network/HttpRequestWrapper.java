package com.app.xsvpn.network;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends requests on one Volley queue for the whole app. Every outcome reaches the listener on the
 * main thread: a 2xx answer with isHTTPRequestSuccess true, and any failure with it false. A
 * failure that got an answer keeps its HTTP code and body; one that got none (no network, timeout,
 * bad URL) has code 0 and the error text as its body.
 */
public final class HttpRequestWrapper {

    private static RequestQueue requestQueue;

    /**
     * should_cache lets Volley keep the answer in its disk cache, as far as the response headers
     * allow. The drop link passes true. The IP lookups pass false, because their answer changes
     * with the network the device is on.
     */
    public static void GETRequest(final Activity current_activity, final String url, final HTTPRequestListener listener, final boolean should_cache) {
        WrappedRequest request = new WrappedRequest(Request.Method.GET, url, null, listener);
        request.setShouldCache(should_cache);
        getRequestQueue(current_activity).add(request);
    }

    /**
     * Sends params as form fields. The answer is never cached, because one URL serves several
     * actions.
     */
    public static void POSTRequest(final Activity current_activity, final String url, final Map<String, String> params, final HTTPRequestListener listener) {
        WrappedRequest request = new WrappedRequest(Request.Method.POST, url, params, listener);
        request.setShouldCache(false);
        getRequestQueue(current_activity).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(final Activity current_activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(current_activity.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The body is read as UTF-8 unless the response names another charset.
     */
    private static String readBody(final NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    private static HttpResponseWrapper getErrorResponse(final VolleyError error) {
        if (error.networkResponse == null) {
            return new HttpResponseWrapper(false, 0, error.toString());
        }
        return new HttpResponseWrapper(false, error.networkResponse.statusCode, readBody(error.networkResponse));
    }

    private static final class WrappedRequest extends Request<HttpResponseWrapper> {
        private final Map<String, String> params;
        private final HTTPRequestListener listener;

        WrappedRequest(final int method, final String url, final Map<String, String> params, final HTTPRequestListener listener) {
            super(method, url, error -> listener.OnRequestDone(getErrorResponse(error)));
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        // Runs on a Volley worker thread, so the body is parsed as JSON there.
        @Override
        protected Response<HttpResponseWrapper> parseNetworkResponse(final NetworkResponse response) {
            return Response.success(new HttpResponseWrapper(true, response.statusCode, readBody(response)),
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(final HttpResponseWrapper response) {
            listener.OnRequestDone(response);
        }
    }
}
