/*
 * Dismisses the shared progress dialog, then clears every pending callback and message on the
 * service handler, so runnables posted earlier, such as a delayed timeout, do not run afterwards.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$43$1 - dismiss handler runnable
    class MusicServices$43$1 implements Runnable {
        final MusicServices$43 this$1;

        @Override
        public void run() {
            try {
                // A null or detached dialog only logs, and the finally block still clears the
                // handler.
                UiHelper.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    this$1.this$0.mHandler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        MusicServices$43$1(MusicServices$43 outer) {
            super();
            this$1 = outer;

        }
    }
