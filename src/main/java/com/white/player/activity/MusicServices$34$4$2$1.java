/*
 * OK handler of the dialog that warns the current playlist will be replaced: it plays the captured
 * item at its position through playYouTubeSongs, then dismisses the dialog.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$34$4$2$1
implements View.OnClickListener {
    final MusicServices$34$4$2 this$3;
    final MediaArtHelper.MediaItem item;
    final int position;
    final Dialog dialog;

    MusicServices$34$4$2$1(MusicServices$34$4$2 outer, MediaArtHelper.MediaItem item, int position, Dialog dialog) {
        this$3 = outer;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this$3.this$2.this$1.this$0.playYouTubeSongs(item, null, position, false);
        }
        catch (Exception playException) {
            playException.printStackTrace();
        }
        finally {
            // This sits in finally so the dialog closes even when starting playback throws.
            try {
                dialog.dismiss();
            }
            catch (Exception dismissException) {
                dismissException.printStackTrace();
            }
        }
    }
}
