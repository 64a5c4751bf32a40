// Stand-in for the ad service's viewability SDK native video tracker, which can't be had here: the tracker type.
package com.ixdenor.analytics.mobile.aol;

public interface NativeVideoTracker {
}
