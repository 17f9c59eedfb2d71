/*
 * Checks where SplashScreen sends the user and what it leaves behind, letting its network replies
 * arrive on the main looper before each check. TestServer.start runs before and after every test,
 * so each test starts and ends with requests pointed at the shared server, even after the
 * unreachable-port test changes the property. The next helper waits until the splash finishes,
 * then reads the class of the activity it started.
 */
package com.evnoren.evogamepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnoren.evogamepad.activities.HomeActivity;
import com.evnoren.evogamepad.activities.VerifyActivity;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.d.VolleyManager;
import com.evnoren.evogamepad.receivers.GCMResultReceiver;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Uses the same AppPreferences instance as the app, so flags written here are what
     * SplashScreen reads, and flags it sets can be checked afterwards.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    @Before
    @After
    public void server() throws Exception {
        TestServer.start();
    }

    private static SplashScreen splash() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static String next(SplashScreen activity) throws Exception {
        // Fails instead of hanging if the activity has not finished within idleUntil's ten-second
        // limit.
        assertTrue(TestServer.idleUntil(activity::isFinishing));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fetchesFeedRegistersAndOpensVerify() throws Exception {
        SplashScreen activity = splash();
        // Registration is started as a service during setup, before any reply is awaited.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("com.evnoren.evogamepad.receivers.action.GCMREGISTER", service.getAction());
        assertTrue(service.getParcelableExtra("receiver") instanceof GCMResultReceiver);
        assertEquals(VerifyActivity.class.getName(), next(activity));
        assertTrue(prefs.isRetrievedOnce());
        // The games response ends up in Volley's cache under GAMES_URL, which shows the fetch went
        // through the shared request queue.
        assertNotNull(VolleyManager.getInstance().getRequestQueue().getCache().get(SplashScreen.GAMES_URL));
    }

    @Test
    public void helpSeenAndVerifiedOpensHome() throws Exception {
        // With help already seen and an auth value stored, the splash skips activation and goes
        // straight home.
        prefs.setInit(true);
        prefs.setAuth("1");
        assertEquals(HomeActivity.class.getName(), next(splash()));
    }

    @Test
    public void unreachableServerStillMovesOn() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // nothing listening there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(VolleyManager.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        assertEquals(VerifyActivity.class.getName(), next(splash()));
        // The failed fetch still moves on to VerifyActivity, but retrievedOnce stays unset.
        assertFalse(prefs.isRetrievedOnce());
    }
}
