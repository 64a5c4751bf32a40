// Stand-in for the ad service's viewability SDK tracker loader, which can't be had here: builds a tracker while the switch
// is on, else hands back the factory's no-op tracker.
package com.ixdenor.analytics.mobile.aol;

import com.ixdenor.analytics.mobile.aol.Results.Result;

final class TrackerLoader {
    interface Creator<T> {
        Result<T> create();
    }

    interface Factory<T> {
        T createNoOp();
    }

    static <T> T load(OnOffSwitch sw, Creator<T> creator, Factory<T> factory) {
        final Result<T> result = sw.isOn() ? creator.create() : Result.<T>empty();
        return result.isPresent() ? result.get() : factory.createNoOp();
    }
}
