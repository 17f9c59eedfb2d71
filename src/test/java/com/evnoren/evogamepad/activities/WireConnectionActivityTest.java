/*
 * Robolectric tests of WireConnectionActivity. A USB attach broadcast must take it to
 * WireConnectionSuccess and finish it, and the skip button must take it to HomeActivity. Neither
 * finished screen may start anything later on. start() builds and fully sets up a fresh activity
 * for each use. attachUsb() sends the attach broadcast app-wide and then drains the main looper:
 * Robolectric delivers broadcasts through that looper, so the receiver would not have run
 * otherwise.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.InputDevice;

import com.evnoren.evogamepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WireConnectionActivityTest {

    /**
     * Checks that the newest started intent names next and that the activity is finishing.
     * getNextStartedActivity also removes that intent from the shadow's queue, so a later call
     * sees only newer starts.
     */
    private static void assertWentTo(Class<?> next, WireConnectionActivity activity) {
        assertEquals(next.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<WireConnectionActivity> start() {
        return Robolectric.buildActivity(WireConnectionActivity.class).setup();
    }

    private static void attachUsb() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbAttachOpensSuccessAndSkipGoesHome() {
        // With a gamepad present, the timer must not open the success screen once either has left.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(
                new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_GAMEPAD).build());
        WireConnectionActivity attached = start().get();
        attachUsb();
        assertWentTo(WireConnectionSuccess.class, attached);

        WireConnectionActivity skipped = start().get();
        skipped.findViewById(R.id.skipWiredButton).performClick();
        assertWentTo(HomeActivity.class, skipped);

        // Four seconds of simulated main-looper time runs any delayed callbacks the two finished
        // screens posted. A null next start for each then proves that none of them opened another
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(attached).getNextStartedActivity());
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void leftAndBackStillHearsUsbAndCloses() {
        ActivityController<WireConnectionActivity> screen = start();
        // Walks the screen through leaving and coming back, so its USB receiver must still be
        // registered after restart and resume.
        screen.pause().stop().restart().start().resume();
        attachUsb();
        assertWentTo(WireConnectionSuccess.class, screen.get());
        // Ends the lifecycle so the screen's teardown also runs after it has reacted and finished.
        screen.pause().stop().destroy();
    }
}
