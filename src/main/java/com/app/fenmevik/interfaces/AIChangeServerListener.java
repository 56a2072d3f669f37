/*
 * Single no-argument callback, onChangedServer, run when implementers are notified.
 */
package com.app.fenmevik.interfaces;

public interface AIChangeServerListener {
    void onChangedServer();
}
