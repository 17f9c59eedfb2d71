// Stand-in for outside code (Google Analytics) that no package registry serves.
// Keeps the current screen name and logs each hit, with that name under "&cd", via Log.d.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<String, String>();
        if (hit != null) {
            copy.putAll(hit);
        }
        copy.put("&cd", screenName);
        // Sends nothing anywhere, where the library's send dispatches the hit.
        Log.d("Tracker", trackingId + " " + copy);
    }
}
