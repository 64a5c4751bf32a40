/*
 * Dismisses UiHelper.progressDialog, then clears all pending callbacks and messages on the
 * service's handler, which it reaches through the two enclosing instances.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

// MusicServices$44$3$1 - dismiss handler runnable
        class MusicServices$44$3$1 implements Runnable {
            final MusicServices$44$3 this$2;

            @Override
            public void run() {
                try {
                    UiHelper.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Kept in the finally block so the handler is cleared even when dismissal
                        // throws, for example on a null dialog.
                        this$2.this$1.services.mHandler.removeCallbacksAndMessages(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            MusicServices$44$3$1(MusicServices$44$3 outer) {
                super();
                this$2 = outer;

            }
        }
