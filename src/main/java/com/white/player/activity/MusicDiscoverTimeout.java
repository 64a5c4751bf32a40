/*
 * Timeout handler: if the shared progress dialog is still showing when this runs, it closes it and
 * posts, through mHandler, a message asking the user to check the data or wifi connection.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicDiscoverTimeout implements Runnable {
    final MusicServices$48 task;

    MusicDiscoverTimeout(MusicServices$48 musicDiscoverTask) {
        this.task = musicDiscoverTask;
    }

    public void run() {
        try {
            // A dialog that is already closed means loading ended in time, so no timeout message
            // appears.
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(task.this$0.mHandler, task.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
