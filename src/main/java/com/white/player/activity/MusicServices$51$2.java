/*
 * Acts as a timeout check: if the shared progress dialog is still showing when this runs, it is
 * dismissed and a request-timed-out message is shown through the activity's handler.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$51$2 implements Runnable {
	final MusicServices$51 task;

	MusicServices$51$2(MusicServices$51 task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// A dialog that has already been dismissed means loading finished, so nothing is
			// shown.
			if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
				UiHelper.progressDialog.dismiss();
				UiHelper.showMessage(task.this$0.mHandler, task.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
