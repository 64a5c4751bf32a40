// Stand-in for the MoPub native ads SDK, which can't be had here: the renderer holding the view binder.
package com.mopub.nativeads;

public class MoPubAdRenderer {

    private final ViewBinder viewBinder = new ViewBinder();

    public ViewBinder getViewBinder() {
        return viewBinder;
    }
}
