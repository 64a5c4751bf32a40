/*
 * Runnable that, when run while the shared progress dialog is still showing, closes that dialog
 * and posts a request-timed-out message through the activity's handler. If the dialog is null or
 * already gone, it does nothing.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$56$2 implements Runnable {
   final MusicServices$56 this$1;

   MusicServices$56$2(MusicServices$56 this$1) {
      this.this$1 = this$1;
   }

   @Override
   public void run() {
      try {
         // Both checks are needed because a late run may find the dialog already dismissed.
         if(UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
            UiHelper.progressDialog.dismiss();
            UiHelper.showMessage(this.this$1.this$0.mHandler, this.this$1.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
         }
      } catch (IllegalStateException e) {
         e.printStackTrace();
      } catch (RuntimeException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
