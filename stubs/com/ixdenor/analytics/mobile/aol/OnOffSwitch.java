// Stand-in for the ad service's viewability SDK on/off switch, which can't be had here: whether tracking is on.
package com.ixdenor.analytics.mobile.aol;

interface OnOffSwitch {
    boolean isOn();

    boolean isDebugEnabled();
}
