// Stand-in for outside code (Google Analytics) that no package registry serves.
// Hands out Trackers that only write their hits to the debug log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // Makes a new object on every call, unlike the library's single shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
