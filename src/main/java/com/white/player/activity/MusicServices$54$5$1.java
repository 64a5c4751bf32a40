/*
 * Click listener that toggles the activity's menu layout and prints any exception instead of
 * letting it propagate.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$54$5$1 implements View.OnClickListener {
	final MusicServices$54$5 this$2;

	MusicServices$54$5$1(MusicServices$54$5 outer) {
		this$2 = outer;
	}

	@Override
	public void onClick(View v) {
		try {
			this$2.thread.services.menuLayout.toggle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
