/*
 * Timeout runnable: if the shared progress dialog is still showing, it dismisses it and shows the
 * request-timed-out message through the activity's handler.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$50$2 implements Runnable {
    final MusicServices$50 this$1;

    MusicServices$50$2(MusicServices$50 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        try {
            // Does nothing when the dialog is null or already dismissed, so the timeout message
            // appears only while loading is still on screen.
            if (UiHelper.progressDialog != null) {
                if (UiHelper.progressDialog.isShowing()) {
                    UiHelper.progressDialog.dismiss();
                    UiHelper.showMessage(this.this$1.services.mHandler, this.this$1.services.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
                }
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
