/*
 * Shows the shared loading progress dialog on demand: run() creates a new one through
 * UiHelper.showProgressDialog only when no dialog is currently visible, so repeated posts do not
 * stack dialogs.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$34$1
implements Runnable {
    final MusicServices$34 this$1;

    MusicServices$34$1(MusicServices$34 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {
            // True in two cases: no dialog exists yet, or an old one exists but is hidden; a
            // visible dialog is left alone.
            boolean shouldCreate = UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing() || UiHelper.progressDialog == null;
            if (shouldCreate) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(this$1.this$0.globalContext, "", this$1.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
                return;
            }
            return;
        }
        catch (Exception exception) {
            if (!BoomService.isLoggable) {
                exception.printStackTrace();
            }
        }
    }
}
