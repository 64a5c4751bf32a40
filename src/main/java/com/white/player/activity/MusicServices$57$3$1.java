/*
 * Dismisses the shared progress dialog, then removes every pending runnable and message from the
 * activity's handler. Clearing the handler happens whether the dismiss succeeds, throws an
 * Exception, or throws some other Throwable that is then rethrown.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$57$3$1 implements Runnable {
    final MusicServices$57$3 this$2;

    MusicServices$57$3$1(MusicServices$57$3 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        try {
            UiHelper.progressDialog.dismiss();
            try {
                // Passing null clears all callbacks and messages on the handler, including any
                // delayed ones still waiting.
                this.this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                this.this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                this.this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e222) {
                e222.printStackTrace();
            }
            throw th;
        }
    }
}
