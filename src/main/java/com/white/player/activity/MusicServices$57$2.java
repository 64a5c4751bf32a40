/*
 * Time-out action run on the handler: if the shared progress dialog is still showing, it is
 * dismissed and a time-out message about the data or Wi-Fi connection is shown.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$57$2 implements Runnable {
    final MusicServices$57 this$1;

    MusicServices$57$2(MusicServices$57 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        try {
            // Doing nothing when the dialog is already gone means a load that finished in time
            // produces no time-out message.
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(this.this$1.this$0.mHandler, this.this$1.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
