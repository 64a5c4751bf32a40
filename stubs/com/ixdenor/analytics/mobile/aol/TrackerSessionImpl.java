// Stand-in for the ad service's viewability SDK tracking session, which can't be had here: a session for one activity.
package com.ixdenor.analytics.mobile.aol;

import android.app.Activity;

import java.lang.ref.WeakReference;

class TrackerSessionImpl implements TrackerSession {
    final WeakReference<Activity> activity;
    final OnOffSwitch sw;
    boolean started;

    TrackerSessionImpl(Activity activity, OnOffSwitch sw) {
        this.activity = new WeakReference<>(activity);
        this.sw = sw;
    }

    @Override
    public void start() {
        started = true;
    }
}
