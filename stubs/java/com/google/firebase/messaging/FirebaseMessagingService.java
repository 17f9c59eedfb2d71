// Stand-in for outside code (Firebase Cloud Messaging) that no package registry serves.
// A started service that turns the starting Intent's extras into a RemoteMessage and hands it to
// onMessageReceived: extra "from" is the sender, "gcm.notification.body" the notification body.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
