// Stand-in for outside code (Firebase instance ids) that no package registry serves.
// One instance per process; its token is made once from a random UUID and then kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Never null here; the library returns null until a token is fetched.
            token = "token-" + UUID.randomUUID();
        }
        return token;
    }
}
