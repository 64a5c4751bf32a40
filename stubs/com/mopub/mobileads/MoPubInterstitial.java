// Stand-in for the MoPub ads SDK, which can't be had here: an interstitial that is never ready.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public boolean startDelayedActivity;
    public boolean finishDelayedActivity;
    public MoPubView mInterstitialView;
    private InterstitialAdListener listener;

    public MoPubInterstitial() {
    }

    /**
     * Ignores its arguments, which MoPub keeps for fetching ads.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    /** No ad is ever fetched, so the interstitial never becomes ready. */
    public void load() {
    }

    public boolean show() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void onCustomEventInterstitialDismissed() {
        startDelayedActivity = false;
        finishDelayedActivity = false;
        if (listener != null) listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        listener = null;
    }
}
