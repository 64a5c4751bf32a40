/*
 * Runnable that shows the shared loading dialog in UiHelper.progressDialog on the activity's
 * context. It creates a new dialog only when none exists or the existing one isn't showing, so a
 * visible dialog doesn't get a second one on top of it.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

    class MusicServices$52$1 implements Runnable {
        final MusicServices$52 outer;

        @Override
        public void run() {
            try {
                // The condition is true when the dialog is null or not showing; a showing dialog
                // is left alone.
                if ((UiHelper.progressDialog != null &&
                        !UiHelper.progressDialog.isShowing()) ||
                        UiHelper.progressDialog == null)
                    UiHelper.progressDialog =
                            UiHelper.showProgressDialog(outer.this$0.globalContext, "",
                                    outer.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            } catch (Exception exception) {
                // The exception is printed only when BoomService.isLoggable is false.
                if (!BoomService.isLoggable) {
                    exception.printStackTrace();
                }
            }
        }

        MusicServices$52$1(MusicServices$52 outer) {
            this.outer = outer;
        }
    }
