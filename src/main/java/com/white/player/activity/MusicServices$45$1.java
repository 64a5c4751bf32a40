/*
 * Shows the shared loading dialog and stores it in UiHelper.progressDialog only when none is
 * stored or the stored one is not showing, so a visible one is not doubled; failures print only
 * while BoomService.isLoggable is false.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$45$1 implements Runnable
{
	final MusicServices$45 this$1;

	MusicServices$45$1(MusicServices$45 parent)
	{
		this$1 = parent;
	}

	@Override
	public void run()
	{
		try
		{
			if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null)
				UiHelper.progressDialog = UiHelper.showProgressDialog(this$1.services.globalContext, "", this$1.services.getString(R.string.activity__dialog__loading_please_wait_), true, true);
		}
		catch (Exception e)
		{
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}
}
