/*
 * Shows the shared loading progress dialog in the activity's context, with the "please wait"
 * string. It creates a new dialog when none exists or the current one is hidden, and leaves a
 * dialog that is already showing alone.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$54$1 implements Runnable {
	final MusicServices$54 this$1;

	MusicServices$54$1(MusicServices$54 outer) {
		this$1 = outer;
	}

	@Override
	public void run() {
		try {
			// Because && binds tighter than ||, this reads as (non-null and not showing) or null.
			if ((UiHelper.progressDialog != null)
					&& (!UiHelper.progressDialog.isShowing())
					|| UiHelper.progressDialog == null) {
				UiHelper.progressDialog = UiHelper
						.showProgressDialog(
								this$1.services.globalContext,
								"",
								this$1.services
										.getString(R.string.activity__dialog__loading_please_wait_),
								true, true);
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
