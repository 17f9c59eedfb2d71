/*
 * Starts FCMCallbackService with an intent whose extras the messaging service turns into a
 * message, then reads the posted notifications. A message without a notification body posts
 * nothing. A message with a body posts a single notification showing that text, and tapping it
 * opens HomeActivity.
 */
package com.evnoren.evogamepad.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evnoren.evogamepad.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMCallbackServiceTest {

    private List<Notification> receive(Intent message) {
        // Each call builds a new service, but the notification manager is shared, so the second
        // call's list would also hold anything the first posted; that is why the first must be
        // empty.
        Robolectric.buildService(FCMCallbackService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void notificationBodyPostsNotificationThatOpensHome() {
        Intent message = new Intent().putExtra("from", "sender");
        assertTrue(receive(message).isEmpty());

        List<Notification> posted = receive(message.putExtra("gcm.notification.body", "New game"));
        assertEquals(1, posted.size());
        assertEquals("New game", shadowOf(posted.get(0)).getContentText().toString());
        // getSavedIntent gives the intent wrapped in the PendingIntent, so its component shows
        // which screen the tap opens.
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
