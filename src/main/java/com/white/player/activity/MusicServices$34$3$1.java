/*
 * Closes the shared progress dialog, then clears every pending callback and message on the
 * activity's mHandler.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$34$3$1
implements Runnable {
    final MusicServices$34$3 this$2;

    MusicServices$34$3$1(MusicServices$34$3 outer) {
        this$2 = outer;
    }

    @Override
    public void run() {
        try {
            UiHelper.progressDialog.dismiss();
        }
        catch (Exception dismissException) {
            dismissException.printStackTrace();
        }
        finally {
            try {
                // This sits in finally so the handler is cleared even when dismiss throws; a null
                // token removes all callbacks and messages.
                this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            }
            catch (Exception removeException) {
                removeException.printStackTrace();
            }
        }
    }
}
