// Stand-in for the ad service's viewability SDK web ad tracker, which can't be had here: the tracker type.
package com.ixdenor.analytics.mobile.aol;

public interface WebAdTracker {
}
