/*
 * Shares one server across all test classes in the JVM and points VolleyManager's server property
 * at it. It also lets tests pump the Robolectric main looper while they wait for replies from
 * background requests.
 */
package com.evnoren.evogamepad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnoren.evogamepad.d.VolleyManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in server once and points the app's requests at it; waits for Volley's replies,
 * which arrive on the main looper.
 */
public final class TestServer {
    /**
     * Created lazily on the first start call and never stopped, so every later test reuses the
     * same port.
     */
    private static StandInServer server;

    private TestServer() {
    }

    /**
     * Synchronized so that two callers cannot each create a server.
     */
    public static synchronized void start() throws IOException {
        // Port 0 asks for any free port, and getBaseUrl then reports the one chosen.
        if (server == null)
            server = StandInServer.start(0);
        // Set on every call, not only the first, so a test that redirected the property restores
        // it by calling start again.
        System.setProperty(VolleyManager.SERVER_PROPERTY, server.getBaseUrl());
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most; returns whether
     * it held.
     */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            // A real sleep gives network threads time to post their replies before the next idle
            // pass.
            Thread.sleep(20);
        }
        return false;
    }
}
