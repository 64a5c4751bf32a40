// Stand-in for the ad service's viewability SDK exception reporter, which can't be had here: the error is logged only.
package com.ixdenor.analytics.mobile.aol.base.exception;

import android.util.Log;

public final class ExceptionReporter {
    public static void report(Exception e) {
        Log.w("ExceptionReporter", "Ad tracker error", e);
    }
}
