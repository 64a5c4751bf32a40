// Stand-in for Google Analytics (Play services), which can't be had here: hits are written to the log only.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", trackingId + " " + hit);
    }
}
