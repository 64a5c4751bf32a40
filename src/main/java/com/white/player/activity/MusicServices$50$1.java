/*
 * Runnable that shows the shared loading dialog through UiHelper when no dialog exists or the
 * current one is not showing.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$50$1 implements Runnable {
    final MusicServices$50 this$1;

    MusicServices$50$1(MusicServices$50 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        try {
            // Reads as: no dialog yet, or a dialog that is hidden. A dialog that is already
            // showing is left alone, so repeated posts do not stack dialogs.
            if (UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing() || UiHelper.progressDialog == null) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(this.this$1.services.globalContext, "", this.this$1.services.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
