/*
 * Closes the shared progress dialog, then drops every pending post on the activity's handler,
 * which includes a queued timeout message.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$48$3 - dismisses the dialog once the members are shown and drops pending callbacks
class MusicServices$48$3 implements Runnable {
    final MusicServices$48 this$1;

    MusicServices$48$3(MusicServices$48 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {
            UiHelper.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when dismiss throws, for example when no dialog was ever stored.
            this$1.this$0.mHandler.removeCallbacksAndMessages(null);
        }
    }
}
