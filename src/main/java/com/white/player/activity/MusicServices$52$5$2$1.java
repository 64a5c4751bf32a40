/*
 * Click handler for the confirm button of the play dialog: it starts playback of the song tapped
 * in the list, at the position captured when the dialog was built, and then closes the dialog.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$52$5$2$1 implements View.OnClickListener {
    final MusicServices$52$5$2 this$3;
    final MediaArtHelper.MediaItem val$item;
    final int val$position;
    final Dialog val$dialog;

    MusicServices$52$5$2$1(MusicServices$52$5$2 this$3, MediaArtHelper.MediaItem val$item, int val$position, Dialog val$dialog) {
        this.this$3 = this$3;
        this.val$item = val$item;
        this.val$position = val$position;
        this.val$dialog = val$dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this$3.this$2.this$1.this$0.playYouTubeSongs(val$item, null, val$position, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the dialog closes even if starting playback throws.
            try {
                val$dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
