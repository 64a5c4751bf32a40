/*
 * Dismisses the shared progress dialog. Then, in a finally block, it clears every pending callback
 * and message on the activity handler, since a null token matches all of them, which also cancels
 * any queued delayed timeout.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$54$4$1 implements Runnable {
	final MusicServices$54$4 this$2;

	MusicServices$54$4$1(MusicServices$54$4 outer) {
		this$2 = outer;
	}

	@Override
	public void run() {
		try {
			try {
				UiHelper.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				this$2.this$1.services.mHandler
				.removeCallbacksAndMessages(null);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
