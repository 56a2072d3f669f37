/*
 * Single no-argument callback, newLocations, for implementers to handle.
 */
package com.app.fenmevik.interfaces;

public interface AiSelectListener {
    void newLocations();
}
