/*
 * Starts FCMInitializationService once and checks that a log line under tag MyFirebaseIIDService
 * contains the instance token.
 */
package com.evnoren.evogamepad.services;

import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FCMInitializationServiceTest {

    @Test
    public void tokenRefreshLogsToken() {
        Robolectric.buildService(FCMInitializationService.class).create().startCommand(0, 1);
        // FirebaseInstanceId keeps one token per process, so this is the same token the service
        // read.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream()
                .anyMatch(log -> log.msg.contains(token)));
    }
}
