// Stand-in for the ad service's viewability SDK web tracker helper, which can't be had here: the default helper.
package com.ixdenor.analytics.mobile.aol;

class DefaultWebTrackerHelper implements WebTrackerHelper {
}
