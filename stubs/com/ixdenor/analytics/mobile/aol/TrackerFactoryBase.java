// Stand-in for the ad service's viewability SDK tracker factory, which can't be had here: what a factory builds.
package com.ixdenor.analytics.mobile.aol;

import android.webkit.WebView;

public abstract class TrackerFactoryBase {
    public abstract WebAdTracker createWebTracker(WebView webView);

    public abstract NativeVideoTracker createNativeVideoTracker(String partnerCode);
}
