/*
 * Runnable that dismisses the shared progress dialog and then clears every pending callback and
 * message from the activity's handler. A failed dismiss does not stop the handler from being
 * cleared.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$56$3$1 implements Runnable {
   final MusicServices$56$3 this$2;

   MusicServices$56$3$1(MusicServices$56$3 this$2) {
      this.this$2 = this$2;
   }

   @Override
   public void run() {
      // Records whether dismiss succeeded, so that the handler is cleared exactly once and not
      // again in finally.
      boolean dismissed = false;

      try {
         dismissFailed: {
            try {
               UiHelper.progressDialog.dismiss();
               dismissed = true;
            } catch (Exception e) {
               e.printStackTrace();
               // A failed dismiss leaves the labelled block, so the finally clause clears the
               // handler.
               break dismissFailed;
            }

            try {
               // Passing null to removeCallbacksAndMessages removes every pending callback and
               // message, whatever its token.
               this.this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
               e.printStackTrace();
            }

            return;
         }
      } finally {
         // the handler is cleared whether or not the dismiss succeeded
         if(!dismissed) {
            try {
               this.this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

   }
}
