// Stand-in for the ad service's viewability SDK no-op types, which can't be had here: a switch that is off and trackers
// that track nothing.
package com.ixdenor.analytics.mobile.aol;

final class NoOps {
    static class NoOpSwitch implements OnOffSwitch {
        @Override
        public boolean isOn() {
            return false;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }
    }

    static class NoOpWebTracker implements WebAdTracker {
    }

    static class NoOpNativeTracker implements NativeVideoTracker {
    }
}
