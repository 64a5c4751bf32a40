// Stand-in for the ad service's viewability SDK argument checks, which can't be had here.
package com.ixdenor.analytics.mobile.aol;

final class Checks {
    static final class Preconditions {
        static void checkNotNull(Object value) {
            if (value == null) {
                throw new NullPointerException();
            }
        }
    }
}
