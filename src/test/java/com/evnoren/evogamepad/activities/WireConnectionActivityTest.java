package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.evnoren.evogamepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WireConnectionActivityTest {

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
        WireConnectionActivity activity = start().get();
        attachUsb();
        assertWentTo(WireConnectionSuccess.class, activity);

        activity = start().get();
        activity.findViewById(R.id.skipWiredButton).performClick();
        assertWentTo(HomeActivity.class, activity);
    }

    @Test
    public void leftAndBackStillHearsUsbAndCloses() {
        ActivityController<WireConnectionActivity> screen = start();
        screen.pause().stop().restart().start().resume();
        attachUsb();
        assertWentTo(WireConnectionSuccess.class, screen.get());
        screen.pause().stop().destroy();
    }
}
