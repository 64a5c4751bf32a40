/*
 * Dismisses the shared progress dialog, then removes every pending callback and message from the
 * activity's handler, so nothing still queued on it runs afterwards.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$50$3$1 implements Runnable {
    final MusicServices$50$3 this$2;

    MusicServices$50$3$1(MusicServices$50$3 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        try {
            // A null dialog throws here. The exception is caught, and the finally block still
            // clears the handler queue.
            UiHelper.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                this.this$2.this$1.services.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
