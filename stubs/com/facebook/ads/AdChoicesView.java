// Stand-in for Facebook Audience Network's AdChoicesView, which can't be had here: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {

    public AdChoicesView(Context context) {
        super(context);
    }
}
