// Stand-in for the MoPub native ads SDK, which can't be had here: a native ad without content (ads never load),
// whose view is inflated from the binder's layout.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
    }

    private final MoPubAdRenderer renderer = new MoPubAdRenderer();
    private MoPubNativeEventListener listener;
    private boolean destroyed;

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(renderer.getViewBinder().layoutId, parent, false);
    }

    /**
     * Binds nothing, where MoPub fills in the ad's text and images.
     */
    public void renderAdView(View view) {
    }

    /**
     * Tracks no impressions or clicks.
     */
    public void prepare(View view) {
    }

    public void setAdListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
