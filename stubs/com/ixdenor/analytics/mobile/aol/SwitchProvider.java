// Stand-in for the ad service's viewability SDK switch provider, which can't be had here: no remote setting reaches it,
// so it stays on until switched off.
package com.ixdenor.analytics.mobile.aol;

class SwitchProvider implements OnOffSwitch {
    private volatile boolean on = true;

    SwitchProvider(MoatNetImpl net) {
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    void switchOff() {
        on = false;
    }
}
