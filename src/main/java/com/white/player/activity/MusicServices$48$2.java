/*
 * Timeout step: if the shared progress dialog is still showing, closes it and shows the timed-out
 * message through the activity's handler.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$48$2 - timeout runnable for progress dialog
class MusicServices$48$2 implements Runnable {
    final MusicServices$48 this$1;

    MusicServices$48$2(MusicServices$48 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {
            // When the dialog is already gone, nothing is shown, so a load that closed it
            // beforehand gets no timeout message.
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(this$1.this$0.mHandler, this$1.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
