/*
 * Runnable that shows the shared loading dialog, with an empty title and the please-wait string,
 * and stores it in UiHelper.progressDialog so later dismissals find it.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicDiscoverShowDialog implements Runnable {
    final MusicServices$48 task;

    MusicDiscoverShowDialog(MusicServices$48 musicDiscoverTask) {
        this.task = musicDiscoverTask;
    }

    public void run() {
        try {
            // True when there is no dialog or the existing one is hidden, so a dialog that is
            // already visible is kept rather than stacked.
            if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(task.this$0.globalContext, "", task.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            }
        } catch (Exception exception) {
            // Stack traces are printed only when BoomService.isLoggable is false.
            if (!BoomService.isLoggable) {
                exception.printStackTrace();
            }
        }
    }
}
