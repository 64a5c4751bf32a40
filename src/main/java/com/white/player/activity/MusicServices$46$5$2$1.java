/*
 * OK-button listener for the confirm dialog. It starts playback of the captured YouTube item at
 * its list position, then dismisses the dialog in finally so the dialog closes even if playback
 * throws.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$46$5$2$1 implements View.OnClickListener {
    final MusicServices$46$5$2 parent;

    final MediaArtHelper.MediaItem val$item;

    final int val$position;

    final Dialog val$dialog;

    MusicServices$46$5$2$1(MusicServices$46$5$2 musicServices$46$5$2, MediaArtHelper.MediaItem mediaItem, int i, Dialog dialog) {
        parent = musicServices$46$5$2;
        val$item = mediaItem;
        val$position = i;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // These are the same arguments the tap handler passes when it plays straight away
            // without asking.
            parent.parent.parent.musicServices.playYouTubeSongs(val$item, null, val$position, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                val$dialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
