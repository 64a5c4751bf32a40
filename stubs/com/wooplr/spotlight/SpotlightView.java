// Stand-in for the Spotlight tips library, which can't be had here: a plain overlay view built by its Builder.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SpotlightView extends FrameLayout {

    public boolean dismissOnBackPress;

    SpotlightView(Context context) {
        super(context);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public SpotlightView build() {
            return new SpotlightView(activity);
        }
    }
}
