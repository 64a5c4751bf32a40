/*
 * Timeout handler. It acts only if the shared progress dialog is still showing: it dismisses the
 * dialog and posts the "request timed out, check your data or wifi connection" message through the
 * activity handler. If loading has already closed the dialog, nothing happens.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$54$2 implements Runnable {
	final MusicServices$54 this$1;

	MusicServices$54$2(MusicServices$54 outer) {
		this$1 = outer;
	}

	@Override
	public void run() {
		try {
			if ((UiHelper.progressDialog != null)
					&& (UiHelper.progressDialog.isShowing())) {
				UiHelper.progressDialog.dismiss();
				UiHelper
				.showMessage(
						this$1.services.mHandler,
						this$1.services
						.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__),
						false);
			}
		} catch (IllegalStateException illegalStateException) {
			illegalStateException.printStackTrace();
		} catch (RuntimeException runtimeException) {
			runtimeException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
