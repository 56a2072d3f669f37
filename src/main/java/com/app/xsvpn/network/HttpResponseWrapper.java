/*
 * Holds the outcome of one HTTP exchange: the transport success flag, the status code and the raw
 * body, plus that body parsed as a JSON object when the parse works. Callers check
 * isAPIResponseSuccess before they read getJSONResponse, which is null otherwise.
 */
package com.app.xsvpn.network;

import org.json.JSONObject;

public class HttpResponseWrapper {
    private final String HTTPResponse ;
    private final int HTTPCode ;
    private final boolean HTTPRequestSuccess ;
    private JSONObject JSONResponse ;
    private boolean APIResponseSuccess ;



    public  HttpResponseWrapper (final boolean http_result , final int http_response_code , final String http_response) {
        this.HTTPCode = http_response_code;
        this.HTTPResponse = http_response;
        this.HTTPRequestSuccess = http_result;


        try {
            // Only a JSON object passes. An array, plain text or any other parse failure leaves
            // JSONResponse null and the flag false, whatever the HTTP code was.
            this.JSONResponse = new JSONObject(http_response);
            this.APIResponseSuccess = true ;
        } catch (Exception e) {
            this.APIResponseSuccess = false;
        }
    }

    public int getHTTPCode() {
        return this.HTTPCode;
    }
    public String getHTTPResponse() {
        return this.HTTPResponse;
    }
    public JSONObject getJSONResponse() {
        return this.JSONResponse;
    }

    public boolean isAPIResponseSuccess() {
        return this.APIResponseSuccess;
    }
    public boolean isHTTPRequestSuccess() {
        return this.HTTPRequestSuccess;
    }
}
