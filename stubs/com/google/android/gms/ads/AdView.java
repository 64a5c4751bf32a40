// Stand-in for Google Mobile Ads' AdView, which can't be had here: an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /** No ad loads, so a listener would never be called. */
    public void setAdListener(Object listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
