/*
 * Marks an activity once its finishAffinity has run, so that the host's step can finish the
 * activities beneath it.
 */
package com.white.player;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * finishAffinity as on a device: the activity finishes and so do the ones below it in its task. Robolectric's own
 * shadow finishes the activity alone; this one marks it, and the host, which keeps the task, finishes those below.
 */
@Implements(Activity.class)
public class ActivityTaskShadow extends ShadowActivity {

    public boolean affinityFinished;

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        // Host's step reads this flag on every pass. Nothing here ever resets it.
        affinityFinished = true;
    }
}
