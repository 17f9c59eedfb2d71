/*
 * Walks the app from ChecknetActivity through every screen it opens on its own until
 * VerifyActivity appears, then enters a code the server refuses. On each pass it idles the main
 * looper until the current screen starts another. It then builds that next activity from the
 * captured intent and prints its name, so the console shows the path taken.
 */
package com.evnoren.evogamepad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnoren.evogamepad.activities.ChecknetActivity;
import com.evnoren.evogamepad.activities.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher against the stand-in server and follows it screen by screen
 * (README: mvn -B -q test -Dtest=StartApp). A new install stops at the activation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startsAndStopsAtActivation() throws Exception {
        TestServer.start();
        Activity screen = Robolectric.buildActivity(ChecknetActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The loop has no count of its own; it ends at VerifyActivity, or when idleUntil fails its
        // assertion after ten seconds with no new screen.
        while (!(screen instanceof VerifyActivity)) {
            final Activity current = screen;
            // A one-slot array lets the lambda hand the started intent out, because a lambda can
            // only capture effectively final locals.
            final Intent[] next = new Intent[1];
            assertTrue(TestServer.idleUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null));
            // The next screen is built from the very intent it was started with, so any extras it
            // carries reach the new activity.
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        ((EditText) screen.findViewById(R.id.verificationCode)).setText("ABCD");
        screen.findViewById(R.id.verifyButton).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Code"));
        // A refused code leaves the user on the activation screen, with nothing started.
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}
