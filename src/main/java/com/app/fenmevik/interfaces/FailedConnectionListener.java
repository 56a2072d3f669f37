/*
 * Single no-argument callback, openLocations, for implementers to handle.
 */
package com.app.fenmevik.interfaces;

public interface FailedConnectionListener {
    void openLocations();
}
