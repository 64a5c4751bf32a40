/*
 * Dismisses the shared progress dialog, then in finally removes every pending callback and message
 * from services.mHandler, since a null token matches all of them.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$45$3$1 implements Runnable
{
	final MusicServices$45$3 owner;

	MusicServices$45$3$1(final MusicServices$45$3 parent)
	{
		owner = parent;
	}

	@Override
	public void run()
	{
		try
		{
			UiHelper.progressDialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				owner.owner.services.mHandler.removeCallbacksAndMessages(null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
