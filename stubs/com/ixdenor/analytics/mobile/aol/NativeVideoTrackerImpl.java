// Stand-in for the ad service's viewability SDK native video tracker, which can't be had here: keeps its partner code, session and switch.
package com.ixdenor.analytics.mobile.aol;

import com.ixdenor.analytics.mobile.aol.NoOps.NoOpNativeTracker;

class NativeVideoTrackerImpl implements NativeVideoTracker {
    final String partnerCode;
    final TrackerSession session;
    final OnOffSwitch sw;

    NativeVideoTrackerImpl(String partnerCode, TrackerSession session, OnOffSwitch sw) {
        this.partnerCode = partnerCode;
        this.session = session;
        this.sw = sw;
    }

    static class Factory implements TrackerLoader.Factory<NativeVideoTracker> {
        @Override
        public NativeVideoTracker createNoOp() {
            return new NoOpNativeTracker();
        }
    }
}
