// Stand-in for the ad service's viewability SDK web ad tracker, which can't be had here: keeps its WebView, session and switch.
package com.ixdenor.analytics.mobile.aol;

import android.webkit.WebView;

import com.ixdenor.analytics.mobile.aol.NoOps.NoOpWebTracker;

class WebAdTrackerImpl implements WebAdTracker {
    final WebView view;
    final TrackerSession session;
    final OnOffSwitch sw;

    WebAdTrackerImpl(WebView view, TrackerSession session, OnOffSwitch sw) {
        this.view = view;
        this.session = session;
        this.sw = sw;
    }

    static class Factory implements TrackerLoader.Factory<WebAdTracker> {
        @Override
        public WebAdTracker createNoOp() {
            return new NoOpWebTracker();
        }
    }
}
