/*
 * Cancel button of the replace-playlist dialog: it only dismisses the dialog and leaves the
 * current playlist and playback as they were.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

// MusicServices$44$4$2$2 - Cancel listener for play replacement
        class MusicServices$44$4$2$2 implements View.OnClickListener {
            final MusicServices$44$4$2 this$3;
            final Dialog val$dialog;

            @Override
            public void onClick(View v) {
                try {
                    // A failure while dismissing is logged instead of propagating out of the
                    // click.
                    val$dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            MusicServices$44$4$2$2(final MusicServices$44$4$2 outer,
                                   final Dialog dialog) {
                super();
                this$3 = outer;
                val$dialog = dialog;
            }
        }
