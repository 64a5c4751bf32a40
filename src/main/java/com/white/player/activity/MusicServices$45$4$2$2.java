/*
 * Cancel handler of the replace-playlist confirmation: it only dismisses the dialog, leaving the
 * current playlist and playback as they were.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$45$4$2$2 implements View.OnClickListener
{
	final MusicServices$45$4$2 owner;
	final Dialog val$dialog;

	MusicServices$45$4$2$2(final MusicServices$45$4$2 parent, final Dialog dialog)
	{
		owner = parent;
		val$dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			val$dialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
