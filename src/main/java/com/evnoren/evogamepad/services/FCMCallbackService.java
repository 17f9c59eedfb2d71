/*
 * Turns incoming Firebase messages into a status bar notification. onMessageReceived acts only on
 * messages carrying a notification payload and passes its body to showNotification. That method
 * builds an auto-cancelling notification with the default notification sound, and tapping it opens
 * HomeActivity.
 */
package com.evnoren.evogamepad.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.activities.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMCallbackService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code */,
                                                                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notifcationBuilder =
                new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("EGPA")
                                                    .setContentText(messageBody)
                                                    .setAutoCancel(true)
                                                    .setSound(alarmSound)
                                                    .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so a new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notifcationBuilder.build());
    }
}
