/*
 * Callback that ApiJobHandler fires once app data loads and passes the country check.
 */
package com.app.xsvpn.network.api;

public interface APIJobListener {
    void OnJobDone() ;
}
