package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Posted to the UI handler to show the shared loading dialog for a MusicFeedRefresher. It reuses a
 * dialog that is already showing and only replaces one that is missing or hidden.
 */
class LoadingDialogRunnable implements Runnable {
    LoadingDialogRunnable(MusicFeedRefresher o) {

        owner = o;
    }

    final MusicFeedRefresher owner;


    @Override
   public void run() {
        try {
            if ((UiHelper.progressDialog != null && !UiHelper.progressDialog
                    .isShowing())
                    || UiHelper.progressDialog == null) {
                /* Display loading icon */
                UiHelper.progressDialog = UiHelper.showProgressDialog(owner.this$0
                        .globalContext, "",
                        owner.this$0
                                .getString(R.string.activity__dialog__loading_please_wait_),
                        true, true);
            }
        } catch (Exception e) {

            // Stack traces are printed only when isLoggable is false.
            if(!BoomService.isLoggable) {
                e.printStackTrace();
            }

        }

    }
}
