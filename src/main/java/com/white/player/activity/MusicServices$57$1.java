/*
 * Shows the "loading, please wait" progress dialog on the handler thread. If the shared
 * UiHelper.progressDialog already exists and is showing, it is left alone; otherwise a new one
 * replaces it.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$57$1 implements Runnable {
    final MusicServices$57 this$1;

    MusicServices$57$1(MusicServices$57 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        try {
            // True when there is no dialog, or when there is one that is not currently showing.
            if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(this.this$1.this$0.globalContext, "", this.this$1.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
