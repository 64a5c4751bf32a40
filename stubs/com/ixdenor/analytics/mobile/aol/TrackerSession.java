// Stand-in for the ad service's viewability SDK tracking session, which can't be had here: a session that starts.
package com.ixdenor.analytics.mobile.aol;

interface TrackerSession {
    void start();
}
