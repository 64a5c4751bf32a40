/*
 * Runnable that dismisses the shared progress dialog, then removes every pending callback and
 * message from the activity's handler. The removal sits in a finally block, so timeout Runnables
 * queued earlier can't fire later, even when the dismiss throws.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

    class MusicServices$52$4$1 implements Runnable {
        final MusicServices$52$4 owner;

        @Override
        public void run() {
            try {
                UiHelper.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Passing null as the token removes all callbacks and messages queued on this
                    // handler.
                    owner.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        MusicServices$52$4$1(MusicServices$52$4 owner) {
            this.owner = owner;
        }
    }
