/*
 * Runnable that dismisses the shared UiHelper.progressDialog and then removes every pending
 * callback and message from mHandler, reached via this$2.this$1.this$0.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$55$3$1 implements Runnable {

    final MusicServices$55$3 this$2;

    MusicServices$55$3$1(MusicServices$55$3 this$2) {
        this.this$2 = this$2;
    }

        @Override
        public void run() {
            try {
                // If the dialog is null this throws, and the catch lets the finally block still
                // clear the handler.
                UiHelper.progressDialog.dismiss();
            } catch (Exception ex0) {
                ex0.printStackTrace();
            } finally {
                try {
                    this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }
