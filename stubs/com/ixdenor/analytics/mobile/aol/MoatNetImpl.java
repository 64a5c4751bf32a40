// Stand-in for the ad service's viewability SDK network client, which can't be had here: it fetches nothing.
package com.ixdenor.analytics.mobile.aol;

final class MoatNetImpl {
    static final MoatNetImpl instance = new MoatNetImpl();
}
