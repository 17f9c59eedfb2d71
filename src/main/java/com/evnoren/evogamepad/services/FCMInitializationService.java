/*
 * Logs the Firebase instance id token each time it is refreshed; nothing here stores or sends the
 * token.
 */
package com.evnoren.evogamepad.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInitializationService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);
    }
}
