/*
 * Runnable that dismisses the shared progress dialog without checking it first. It then clears all
 * pending work on the activity handler, which it reaches through two parent links.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$46$4$1 implements Runnable {
    final MusicServices$46$4 parent;

    MusicServices$46$4$1(MusicServices$46$4 musicServices$46$4$) {
        parent = musicServices$46$4$;
    }

    @Override
    public void run() {
        try {
            // A null or detached dialog throws here and is caught, and the finally block below
            // still clears the handler.
            UiHelper.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                parent.parent.musicServices.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
