/*
 * Runnable that shows the shared UiHelper.progressDialog with a loading message unless one is
 * already showing, so repeated calls do not stack dialogs.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;

class MusicServices$56$1 implements Runnable {

    final MusicServices$56 this$1;

    MusicServices$56$1(MusicServices$56 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        try {
            // A new dialog is created when the field is null or holds a dialog that is not
            // showing, so a dismissed dialog gets replaced.
            if ((UiHelper.progressDialog != null && (!UiHelper.progressDialog.isShowing())) || UiHelper.progressDialog == null) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(this$1.this$0.globalContext, "", this$1.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            }
        } catch (Exception ex) {
            if (!BoomService.isLoggable) {
                ex.printStackTrace();
            }
        }

    }
}
