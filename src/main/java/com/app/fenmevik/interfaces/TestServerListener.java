/*
 * Callback that reports a boolean result through OnServerStatus.
 */
package com.app.fenmevik.interfaces;

public interface TestServerListener {
    void OnServerStatus(final boolean result);
}
