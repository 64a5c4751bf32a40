// Stand-in for the ad service's viewability SDK web tracker helper, which can't be had here: the helper type.
package com.ixdenor.analytics.mobile.aol;

interface WebTrackerHelper {
}
