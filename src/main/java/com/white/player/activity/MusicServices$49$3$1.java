/*
 * Runnable that dismisses the shared progress dialog and then clears every pending callback and
 * message on mHandler.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$49$3$1 implements Runnable {
    final MusicServices$49$3 this$2;

    MusicServices$49$3$1(MusicServices$49$3 outer) {
        this$2 = outer;
    }

    @Override
    public void run() {
        try {
            UiHelper.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null token removes all callbacks and messages; the separate try lets this step run
            // even if the dismiss fails.
            this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
