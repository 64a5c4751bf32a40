package com.white.player.activity;

import android.view.View;

/**
 * Handles a click by toggling the activity's side menu; any exception is only logged.
 */
class MusicServices$51$4$1 implements View.OnClickListener {
	final MusicServices$51$4 parent;

	MusicServices$51$4$1(MusicServices$51$4 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			this.parent.this$1.this$0.menuLayout.toggle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
