/*
 * Dismisses the shared progress dialog and then drops all pending work on the activity's handler.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$51$3$1 implements Runnable {
	final MusicServices$51$3 parent;

	MusicServices$51$3$1(MusicServices$51$3 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			UiHelper.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// A null token removes every pending callback and message on mHandler, and this
				// runs even if dismiss failed.
				this.parent.task.this$0.mHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
