/*
 * OK handler of the replace-playlist confirmation: it plays the chosen item at its list position
 * through playYouTubeSongs, passing null and false, and dismisses the dialog in finally so the
 * dialog closes even when playback throws.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$45$4$2$1 implements View.OnClickListener
{
	final MusicServices$45$4$2 owner;
	final MediaArtHelper.MediaItem val$selected;
	final int val$position;
	final Dialog val$dialog;

	MusicServices$45$4$2$1(final MusicServices$45$4$2 parent, final MediaArtHelper.MediaItem selected, final int position, final Dialog dialog)
	{
		owner = parent;
		val$selected = selected;
		val$position = position;
		val$dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			owner.owner.thread.services.playYouTubeSongs(val$selected, null, val$position, false);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		finally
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
}
