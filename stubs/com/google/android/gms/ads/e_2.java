// Stand-in for Google Mobile Ads' AdView (obfuscated e_2), which can't be had here: an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {

    public e_2(Context context) {
        super(context);
    }

    /** No ad loads, so a listener would never be called. */
    public void setAdListener(Object listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
