/*
 * Runnable that acts as a timeout check. If the shared progress dialog is still showing when it
 * runs, it dismisses the dialog and shows a timed-out message through the activity's handler;
 * otherwise it does nothing.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

    class MusicServices$52$2 implements Runnable {
        final MusicServices$52 outer;

        @Override
        public void run() {
            try {
                // A dialog that is already gone or was never created leaves nothing to time out,
                // so no message is shown.
                if (UiHelper.progressDialog != null &&
                        UiHelper.progressDialog.isShowing()) {
                    UiHelper.progressDialog.dismiss();
                    UiHelper.showMessage(outer.this$0.mHandler,
                                    outer.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__),
                            false);
                }
            } catch (IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
            } catch (RuntimeException runtimeexception) {
                runtimeexception.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        MusicServices$52$2(MusicServices$52 outer) {
            this.outer = outer;
        }
    }
