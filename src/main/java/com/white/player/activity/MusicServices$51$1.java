/*
 * Shows the shared loading dialog held in UiHelper.progressDialog, using the activity's context
 * and its "please wait" text.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$51$1 implements Runnable {
	final MusicServices$51 task;

	MusicServices$51$1(MusicServices$51 task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// The condition reduces to "no dialog, or one that is not showing", so a visible
			// dialog is never replaced by a second one.
			if ((UiHelper.progressDialog != null) && !UiHelper.progressDialog.isShowing() || UiHelper.progressDialog == null) {
				UiHelper.progressDialog = UiHelper.showProgressDialog(task.this$0.globalContext, "", task.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
