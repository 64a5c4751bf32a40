/*
 * Confirm button of the replace-playlist dialog: it starts playback of the chosen item at its list
 * position through playYouTubeSongs, then dismisses the dialog.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

// MusicServices$44$4$2$1 - OK listener for play replacement
        class MusicServices$44$4$2$1 implements View.OnClickListener {
            final MusicServices$44$4$2 this$3;
            /**
             * Captured when the dialog is built, so the item and position reflect the row tapped
             * then, not the adapter's later contents.
             */
            final MediaArtHelper.MediaItem val$f_item;
            final int val$position;
            final Dialog val$dialog;

            @Override
            public void onClick(View v) {
                try {
                    this$3.this$2.this$1.services.playYouTubeSongs(val$f_item, null, val$position, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissal sits in finally so the dialog closes even when playback throws.
                    try {
                        val$dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            MusicServices$44$4$2$1(final MusicServices$44$4$2 outer,
                                   final MediaArtHelper.MediaItem f_item, final int position, final Dialog dialog) {
                super();
                this$3 = outer;
                val$f_item = f_item;
                val$position = position;
                val$dialog = dialog;
            }
        }
