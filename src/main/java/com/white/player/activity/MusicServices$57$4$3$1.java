/*
 * Confirm button of the replace-playlist dialog: plays the chosen item through the activity and
 * then dismisses the dialog. The dismiss runs whether playback returns normally or throws. An
 * Exception from playback is printed, while any other Throwable is rethrown after the dismiss.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$57$4$3$1 implements View.OnClickListener {
    final MusicServices$57$4$3 this$3;
    final MediaArtHelper.MediaItem val$item;
    final Dialog val$mediaDialog;
    final int val$position;
    final RecyclerView val$recyclerView;

    MusicServices$57$4$3$1(MusicServices$57$4$3 this$3, MediaArtHelper.MediaItem mediaItem, RecyclerView recyclerView, int position, Dialog dialog) {
        this.this$3 = this$3;
        this.val$item = mediaItem;
        this.val$recyclerView = recyclerView;
        this.val$position = position;
        this.val$mediaDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The play call comes before the dismiss, so the dialog stays on screen until playback
            // has been started or has failed.
            this.this$3.this$2.this$1.this$0.playYouTubeSongs(this.val$item, this.val$recyclerView, this.val$position, false);
            try {
                this.val$mediaDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                this.val$mediaDialog.dismiss();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                this.val$mediaDialog.dismiss();
            } catch (Exception e222) {
                e222.printStackTrace();
            }
            throw th;
        }
    }
}
