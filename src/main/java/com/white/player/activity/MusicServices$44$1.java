/*
 * Shows the shared loading dialog on the service's globalContext unless one is already visible,
 * and stores it in UiHelper.progressDialog so other runnables can dismiss it later.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$44$1 - show progress dialog runnable
    class MusicServices$44$1 implements Runnable {
        final MusicServices$44 this$1;

        @Override
        public void run() {
            try {

                // A null dialog and a hidden dialog both lead to a new one; a visible dialog is
                // left alone, so repeated posts never stack dialogs on screen.
                if ((UiHelper.progressDialog != null && !UiHelper.progressDialog
                        .isShowing())
                        || UiHelper.progressDialog == null)
                    UiHelper.progressDialog = UiHelper
                            .showProgressDialog(this$1.services.globalContext, "",
                                    this$1.services.getString(R.string.activity__dialog__loading_please_wait_),
                                    true, true);
            } catch (Exception e) {
                if (!BoomService.isLoggable)
                    e.printStackTrace();
            }
        }

        MusicServices$44$1(MusicServices$44 outer) {
            super();
            this$1 = outer;

        }
    }
