/*
 * Closes the shared loading dialog if it is still showing and then posts the timed-out message
 * through services.mHandler; when no dialog is showing, nothing happens, and any exception is
 * printed before returning.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$45$2 implements Runnable
{
	final MusicServices$45 this$1;

	MusicServices$45$2(MusicServices$45 parent)
	{
		this$1 = parent;
	}

	@Override
	public void run()
	{

		try
		{
			if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
			{
				UiHelper.progressDialog.dismiss();
				UiHelper.showMessage(this$1.services.mHandler, this$1.services.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return;
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

	}
}
