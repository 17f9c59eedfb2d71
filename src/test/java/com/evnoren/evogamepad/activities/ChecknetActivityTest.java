/*
 * Checks how ChecknetActivity makes reaching the splash screen depend on connectivity, using
 * Robolectric's ConnectivityManager shadow. By default the shadow reports a connected network, and
 * the activity starts SplashScreen during setup. Replacing the active network info with a
 * disconnected one keeps it on its retry screen until the network is back. One test also sets
 * retrievedOnce in AppPreferences to show that the splash is still started exactly once.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.SplashScreen;
import com.evnoren.evogamepad.c.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ChecknetActivityTest {

    @Test
    public void withNetworkOpensSplash() {
        ChecknetActivity activity = Robolectric.buildActivity(ChecknetActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkStaysAndRetryChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can put the original connected network back later.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // A Wi-Fi network that is available but DISCONNECTED, so the activity must read the
        // connection state, not just whether any network info exists.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        ChecknetActivity activity = Robolectric.buildActivity(ChecknetActivity.class).setup().get();
        activity.findViewById(R.id.btnRetry).performClick();
        // Still offline, the retry click neither starts anything nor closes the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(up);
        // The same button, now online, moves on and finishes, so the check runs again on every
        // click.
        activity.findViewById(R.id.btnRetry).performClick();
        assertEquals(SplashScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retrievedBeforeOpensSplashOnce() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setRetrievedOnce(true);
        ChecknetActivity activity = Robolectric.buildActivity(ChecknetActivity.class).setup().get();
        assertEquals(SplashScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null: setup started SplashScreen exactly once, even with
        // retrievedOnce set.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
