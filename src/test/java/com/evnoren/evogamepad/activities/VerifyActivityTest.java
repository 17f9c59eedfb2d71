/*
 * Checks VerifyActivity's handling of activation codes. It covers the format check as text is
 * typed, a code the shared test server refuses, a missing network, and skipping ahead when an auth
 * value is already stored. codeField builds a fresh activity into the activity field, so each test
 * calls it, or builds the activity itself, before using that field.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.TestServer;
import com.evnoren.evogamepad.c.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    private VerifyActivity activity;

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    private EditText codeField() {
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        return activity.findViewById(R.id.verificationCode);
    }

    @Test
    public void badCodeShowsErrorAndRefusedCodeStays() throws Exception {
        EditText field = codeField();
        field.setText("ab1");
        // ab1 fails the format check as soon as it is typed, and the error is set on the field
        // without any request.
        assertEquals("Invalid Activation Code.", String.valueOf(field.getError()));
        // ABCD passes the format check, so the click below sends it to the server, which refuses
        // it.
        field.setText("ABCD");
        activity.findViewById(R.id.verifyButton).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        // The refusal ends as this two-line toast, and the user stays on this screen with nothing
        // started.
        assertEquals("Invalid Code.\nPlease try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsConnectivityToast() {
        // A null active network makes the activity treat the device as offline, so the click shows
        // the toast without waiting on any request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        codeField().setText("ABCD");
        activity.findViewById(R.id.verifyButton).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We had some problem connecting."));
    }

    @Test
    public void storedAuthOpensHelpAtOnce() {
        // Any stored auth value sends the user past activation during setup, straight to
        // FirstTimeHelp.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setAuth("1");
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        assertEquals(FirstTimeHelp.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
