/*
 * Runs on the UI handler as the timeout check for a MusicFeedRefresher. If the shared progress
 * dialog is still showing, it dismisses it and then shows the timed-out message through the
 * owner's handler. A dialog that is already closed is left alone, and any exception is only
 * logged.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class TimeoutDialogRunnable implements Runnable {

    TimeoutDialogRunnable(MusicFeedRefresher o) {
        owner = o;
    }

    final MusicFeedRefresher owner;

    @Override
    public void run() {
        try {
            if (UiHelper.progressDialog != null
                    && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(owner.this$0.mHandler, owner.this$0
                        .getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__),
                        false);
            }
        } catch (IllegalStateException mE) {
            mE.printStackTrace();
        } catch (RuntimeException mE) {
            mE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
