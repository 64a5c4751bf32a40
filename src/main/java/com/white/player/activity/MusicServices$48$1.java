/*
 * Shows the loading dialog through UiHelper and stores it in the shared UiHelper.progressDialog,
 * which MusicServices$48$2 and MusicServices$48$3 later close.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$48$1 - show progress dialog runnable
class MusicServices$48$1 implements Runnable {
    final MusicServices$48 this$1;

    MusicServices$48$1(MusicServices$48 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {
            // The check keeps a second run from stacking another dialog over a visible one; any
            // failure is caught, so the post never throws.
            if (UiHelper.progressDialog == null || !UiHelper.progressDialog.isShowing())
                UiHelper.progressDialog = UiHelper.showProgressDialog(this$1.this$0.globalContext, "",
                        this$1.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
        } catch (Exception e) {
            if (!BoomService.isLoggable)
                e.printStackTrace();
        }
    }
}
