/*
 * Click listener that toggles services.menuLayout, reached through its owner's thread field; any
 * exception is printed.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$45$4$1 implements View.OnClickListener
{
	final MusicServices$45$4 owner;

	MusicServices$45$4$1(final MusicServices$45$4 parent)
	{
		owner = parent;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			owner.thread.services.menuLayout.toggle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}
}
