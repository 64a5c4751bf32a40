/*
 * Runnable that closes the shared progress dialog if it is showing. In finally it clears every
 * pending callback and message on the activity's handler, so the clearing happens even when the
 * dismiss throws.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$46$3 implements Runnable {
    final YouTubePlaylistFetcher parent;

    MusicServices$46$3(YouTubePlaylistFetcher musicServices$46$) {
        parent = musicServices$46$;
    }

    @Override
    public void run() {
        try {
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // A null token tells Handler to remove every queued callback and message, not only
                // those tagged with one token.
                parent.musicServices.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
