// Stand-in for outside code (Firebase Cloud Messaging) that no package registry serves.
// A received message read from a Bundle: getFrom() is extra "from"; getNotification() exists only
// when the bundle holds "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data != null ? data : new Bundle();
    }

    public String getFrom() {
        return data.getString("from");
    }

    public Notification getNotification() {
        if (!data.containsKey("gcm.notification.body")) {
            return null;
        }
        return new Notification(data.getString("gcm.notification.body"));
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
