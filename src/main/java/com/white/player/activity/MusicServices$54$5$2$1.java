/*
 * OK-button listener for the confirm-play dialog. It starts playback of the captured item at its
 * list position through playYouTubeSongs, passing null and false. The dismiss sits in finally, so
 * the dialog closes even if starting playback throws.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$54$5$2$1 implements View.OnClickListener {
	final MusicServices$54$5$2 this$3;
	final MediaArtHelper.MediaItem val$item;
	final int val$position;
	final Dialog val$dialog;

	MusicServices$54$5$2$1(MusicServices$54$5$2 outer, MediaArtHelper.MediaItem item, int position, Dialog dialog) {
		this$3 = outer;
		val$item = item;
		val$position = position;
		val$dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			this$3.this$2.thread.services
			.playYouTubeSongs(
					val$item,
					null,
					val$position,
					false);
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			try {
				val$dialog.dismiss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
