// Stand-in for the MoPub native ads SDK, which can't be had here: the ids of a native ad's layout and views.
package com.mopub.nativeads;

public class ViewBinder {
    /**
     * MoPub sets these through ViewBinder.Builder.
     */
    public int layoutId;
    public int mainImageId;
    public int iconImageId;
    public int callToActionId;
}
