/*
 * Cancel button listener for the replace-playlist confirmation. It only dismisses the dialog,
 * leaving the current playlist and playback as they are, and prints any exception.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$56$4$3$2 implements View.OnClickListener {
   final MusicServices$56$4$3 this$3;
   final Dialog val$dialog;

   MusicServices$56$4$3$2(MusicServices$56$4$3 this$3, Dialog dialog) {
      this.this$3 = this$3;
      this.val$dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      try {
         this.val$dialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
