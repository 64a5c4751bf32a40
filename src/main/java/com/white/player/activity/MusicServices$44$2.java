/*
 * Closes the shared progress dialog if it is still showing when this runs, and uses
 * UiHelper.showMessage to tell the user the request timed out.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$44$2 - timeout runnable for progress dialog
    class MusicServices$44$2 implements Runnable {
        final MusicServices$44 this$1;

        @Override
        public void run() {
            try {
                // If the dialog was already dismissed, nothing is shown, so a request that
                // finished before this fired stays silent.
                if (UiHelper.progressDialog != null
                        && UiHelper.progressDialog.isShowing()) {
                    UiHelper.progressDialog.dismiss();
                    String verb = this$1.services.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__);
                    UiHelper.showMessage(this$1.services.mHandler, verb, false);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MusicServices$44$2(MusicServices$44 outer) {
            super();
            this$1 = outer;

        }
    }
