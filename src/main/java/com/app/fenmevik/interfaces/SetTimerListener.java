/*
 * Single no-argument callback, setTimer, for implementers to handle.
 */
package com.app.fenmevik.interfaces;

public interface SetTimerListener {
    void setTimer();
}
