/*
 * Drives GCMRegisterIntentService by hand and checks how it keeps the registration id in shared
 * preferences "GCMRegisterIntentService". The first run registers and stores regId with appVersion
 * 1. A second run keeps the same id. A stored version other than the current one makes it register
 * again. Every run must report result codes 0 and then 1 to the GCMResultReceiver.
 */
package com.evnoren.evogamepad.services;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evnoren.evogamepad.receivers.GCMResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMRegisterIntentServiceTest {
    private final List<Integer> codes = new ArrayList<>();

    private void register(GCMRegisterIntentService service) {
        GCMResultReceiver receiver = new GCMResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setCallback((code, data) -> codes.add(code));
        service.onStartCommand(new Intent("com.evnoren.evogamepad.receivers.action.GCMREGISTER")
                .putExtra("receiver", receiver), 0, 1);
        // onStartCommand only queues the work on IntentService's own looper, read here by
        // reflection from its private field; idling that looper runs the work, and idling the main
        // looper then delivers the callbacks posted to the receiver's Handler.
        shadowOf(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersStoresAndReusesIdOfSameVersion() {
        GCMRegisterIntentService service = Robolectric.buildService(GCMRegisterIntentService.class).create().get();
        SharedPreferences prefs = service.getSharedPreferences("GCMRegisterIntentService", Context.MODE_PRIVATE);
        register(service);
        assertEquals(asList(0, 1), codes);
        String regId = prefs.getString("regId", "");
        // register() builds the id as the first sender id, a colon and a random UUID, so this
        // prefix shows which sender id the service passed.
        assertTrue(regId.startsWith("YOUR_GCM_SENDER_ID:"));
        assertEquals(1, prefs.getInt("appVersion", -1));

        register(service);
        assertEquals(regId, prefs.getString("regId", ""));

        // A stored version of 0 differs from the current version 1, which must force a new
        // registration and store 1 again.
        prefs.edit().putInt("appVersion", 0).commit();
        register(service);
        assertNotEquals(regId, prefs.getString("regId", ""));
        assertEquals(1, prefs.getInt("appVersion", -1));
        assertEquals(asList(0, 1, 0, 1, 0, 1), codes);
    }
}
