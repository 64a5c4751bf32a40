/*
 * Handles a tap on a feed item by reading the item from the list's SongListAdapter2. It then plays
 * the item at once or, when a playlist is already loaded, asks first with a dialog. That dialog's
 * OK and Cancel buttons get MusicServices$45$4$2$1 and MusicServices$45$4$2$2 listeners. Any
 * failure, such as a wrong adapter type or a missing view, is printed and the tap is dropped.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$45$4$2 implements ItemClickSupport.OnItemClickListener
{
	final MusicServices$45$4 owner;

	MusicServices$45$4$2(MusicServices$45$4 paramMusicServices$45$4) {
		owner = paramMusicServices$45$4;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, int position, View v)
	{
		try
		{
			// Assumes the adapter is a SongListAdapter2; any other adapter throws
			// ClassCastException into the catch.
			MediaArtHelper.MediaItem selected = ((MusicServices.SongListAdapter2) owner.thread.services.lstYouTubeSongs.getAdapter()).getItem(position);

			// check if we already have a playlist
			if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size() > 2)
			{
				// ask for confirmation that they want to replace their current playlist
				final Dialog dialog = UiHelper.createDialog(owner.thread.services.getString(R.string.activity__dialog__play_) + selected.getTitle(), owner.thread.services.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), owner.thread.services.globalContext);
				// get button instances
				Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
				// Buttons are looked up by resource name in AppConstants.packageName; if either
				// lookup yields null, the setText calls throw and the dialog is never shown.
				Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));

				// set button attributes
				btnOK.setText(owner.thread.services.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
				btnCancel.setText(owner.thread.services.getString(R.string.activity__dialog__no));

				// handle button presses
				btnOK.setOnClickListener(new MusicServices$45$4$2$1(this, selected, position, dialog));

				btnCancel.setOnClickListener(new MusicServices$45$4$2$2(this, dialog));

				// The animation is started only after show(), on the dialog's dialogParent layout.
				dialog.show();
				LinearLayout linLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
				Animation anim = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
				linLayout.startAnimation(anim);
			} // playlist size
			else
			{
				// Reached when nowPlayingList is null or holds at most 2 items; 3 or more items
				// bring up the dialog instead.
				owner.thread.services.playYouTubeSongs(selected, null, position, false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
