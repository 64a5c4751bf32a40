/*
 * Runnable that closes the shared progress dialog in UiHelper and then, even if that dismissal
 * threw, removes every pending callback and message from the mHandler reached through
 * parent.this$1.this$0.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicDiscoverFinisherDismiss implements Runnable {
    final MusicServices$48$3 parent;

    MusicDiscoverFinisherDismiss(MusicServices$48$3 musicDiscoverFinisher) {
        this.parent = musicDiscoverFinisher;
    }

    public void run() {
        try {
            UiHelper.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                parent.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
