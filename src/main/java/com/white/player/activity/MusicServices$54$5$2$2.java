/*
 * Cancel-button listener for the confirm-play dialog. It only dismisses the dialog, so the current
 * playlist and playback stay unchanged.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$54$5$2$2 implements View.OnClickListener {
	final MusicServices$54$5$2 this$3;
	final Dialog val$dialog;

	MusicServices$54$5$2$2(MusicServices$54$5$2 outer, Dialog dialog) {
		this$3 = outer;
		val$dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			val$dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			val$dialog.dismiss();
		}
	}
}
