package com.app.xsvpn;

import android.app.Activity;
import android.widget.TextView;

import com.app.fenmevik.interfaces.onboarding.OnboardingStartActivity;
import com.app.stubs.host.StartApp;
import com.app.stubs.host.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The startup chain (J1-J9) against the stub API server, launched as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void clearSettings() {
        System.clearProperty("stub.mode");
        System.clearProperty("stub.country");
        System.clearProperty("stub.network");
    }

    @Test
    public void newUserGetsOnboardingAndReturningUserGetsHome() throws Exception {
        assertTrue(StartApp.launch(false) instanceof OnboardingStartActivity);

        Activity main = StartApp.launch(true);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("1").isVisible());
        // No server saved yet: one of the free servers in the random range.
        assertTrue(List.of("Germany - Frankfurt", "Netherlands - Amsterdam").contains(((TextView) StartApp.view("fh_tv_server_name")).getText().toString()));
    }

    @Test
    public void errorPaths() throws Exception {
        // First, while no country is saved: the IP lookup names a blocked country.
        System.setProperty("stub.country", "kp");
        assertBlocked(StartApp.launch(true), "Not available in your country");
        System.clearProperty("stub.country");

        System.setProperty("stub.network", "off");
        assertBlocked(StartApp.launch(true), "Network Error");
        System.clearProperty("stub.network");

        System.setProperty("stub.mode", "not_json");
        StubApiServer.requests.clear();
        assertBlocked(StartApp.launch(true), "Server Error");
        assertEquals(4, StubApiServer.requests.stream().filter(r -> r.equals("POST /api xs_app_load")).count());
        assertEquals(1, StubApiServer.requests.stream().filter(r -> r.equals("GET /drop")).count());

        System.setProperty("stub.mode", "device_blocked");
        assertBlocked(StartApp.launch(true), "your device is blocked");

        // A good load is saved; a later body that is not JSON falls back to it.
        System.setProperty("stub.mode", "ok");
        StartApp.launch(true);
        System.setProperty("stub.mode", "not_json");
        Activity main = StartApp.launch(true);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    private static void assertBlocked(Activity main, String dialogText) {
        assertNull(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("1"));
        String screen = StartApp.screen("launch");
        int dialog = screen.indexOf("---- dialog");
        assertTrue(screen, dialog >= 0 && screen.indexOf(dialogText, dialog) > 0);
    }
}
