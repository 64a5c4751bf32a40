/*
 * Confirmation-button listener that plays the captured media item at its list position through
 * playYouTubeSongs, then dismisses the confirmation dialog.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$55$4$2$1 implements android.view.View.OnClickListener {

    final MusicServices$55$4$2 this$3;

    /**
     * Item, dialog and position are captured when the listener is built, so the click acts on the
     * row that was tapped.
     */
    final /* synthetic */ MediaArtHelper.MediaItem val$item;

    final /* synthetic */ Dialog val$dialog;

    final /* synthetic */ int val$position;

    MusicServices$55$4$2$1(MusicServices$55$4$2 this$3, MediaArtHelper.MediaItem mediaItem, int i, Dialog dialog) {
        this.this$3 = this$3;
        val$item = mediaItem;
        val$position = i;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this$3.this$2.this$1.this$0.playYouTubeSongs(val$item, null, val$position, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Dismissal sits in finally so the dialog closes whether or not playback started.
            try {
                val$dialog.dismiss();
            } catch (Exception ex2) {
                ex2.printStackTrace();

            }
        }
    }
}
