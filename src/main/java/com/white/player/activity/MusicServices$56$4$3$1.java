/*
 * OK button listener for the replace-playlist confirmation. It plays the captured item at the
 * captured position in the captured RecyclerView, then dismisses the dialog. The dialog is
 * dismissed even if playback throws.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$56$4$3$1 implements View.OnClickListener {
   final MusicServices$56$4$3 this$3;
   final MediaArtHelper.MediaItem val$item;
   final RecyclerView val$recyclerView;
   final int val$position;
   final Dialog val$dialog;

   MusicServices$56$4$3$1(MusicServices$56$4$3 this$3, MediaArtHelper.MediaItem item, RecyclerView recyclerView, int position, Dialog dialog) {
      this.this$3 = this$3;
      this.val$item = item;
      this.val$recyclerView = recyclerView;
      this.val$position = position;
      this.val$dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Tracks whether playYouTubeSongs returned normally. This lets the finally clause dismiss
      // the dialog only when the block did not already do it.
      boolean played = false;

      try {
         playFailed: {
            try {
               this.this$3.this$2.this$1.this$0.playYouTubeSongs(this.val$item, this.val$recyclerView, this.val$position, false);
               played = true;
            } catch (Exception e) {
               e.printStackTrace();
               // A playback failure leaves the labelled block, and the finally clause dismisses
               // the dialog.
               break playFailed;
            }

            try {
               this.val$dialog.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }

            return;
         }
      } finally {
         // the dialog is dismissed whether or not playback started
         if(!played) {
            try {
               this.val$dialog.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

   }
}
