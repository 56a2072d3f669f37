/*
 * Callback that receives each finished request's result as an HttpResponseWrapper.
 */
package com.app.xsvpn.network;

public interface HTTPRequestListener {
    void OnRequestDone(final HttpResponseWrapper response);
}
