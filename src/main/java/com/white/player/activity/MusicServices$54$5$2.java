/*
 * Handles a tap on a song row. It looks the item up in the list's SongListAdapter2. When the
 * now-playing list holds more than two entries, it first shows a dialog that warns the playlist
 * will be erased and wires an OK and a No button to it. Otherwise it plays the item directly.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$54$5$2 implements ItemClickSupport.OnItemClickListener {
	final MusicServices$54$5 this$2;

	MusicServices$54$5$2(MusicServices$54$5 outer) {
		this$2 = outer;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, int position,
			View view) {
		try {
			// The cast assumes the adapter is a SongListAdapter2. Any other adapter throws
			// ClassCastException, which the catch below prints, and the tap is ignored.
			MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this$2.thread.services.lstYouTubeSongs
					.getAdapter()).getItem(position);
			// The threshold is more than two: a list of 3 entries asks for confirmation, while 2
			// plays at once.
			if ((MediaArtHelper.nowPlayingList != null)
					&& (MediaArtHelper.nowPlayingList.size() > 2)) {
				Dialog dialog = UiHelper
						.createDialog(
								this$2.thread.services
								.getString(R.string.activity__dialog__play_)
								+ item.getTitle(),
								this$2.thread.services
								.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_),
								this$2.thread.services.globalContext);
				// The buttons are found by resource name in the app package, not through R ids.
				// The cancel button is the one labelled "No".
				Button okButton = (Button) dialog
				.findViewById(UiHelper
						.getContext()
						.getResources()
						.getIdentifier(
								"btnOK", "id",
								AppConstants.packageName));
				Button dialogConfirm = (Button) dialog
				.findViewById(UiHelper
						.getContext()
						.getResources()
						.getIdentifier(
								"btnCancel",
								"id",
								AppConstants.packageName));
				// The OK label reuses the "play" string with any " - " removed.
				okButton
				.setText(this$2.thread.services
						.getString(R.string.activity__dialog__play_)
						.replaceAll(" - ", ""));
				dialogConfirm
				.setText(this$2.thread.services
						.getString(R.string.activity__dialog__no));
				okButton.setOnClickListener(new MusicServices$54$5$2$1(
								this, item, position,
								dialog));
				dialogConfirm.setOnClickListener(new MusicServices$54$5$2$2(
								this, dialog));
				// The dialog is shown before dialogParent is looked up and animated.
				dialog.show();
				LinearLayout dialogParent = (LinearLayout) dialog
				.findViewById(UiHelper
						.getContext()
						.getResources()
						.getIdentifier(
								"dialogParent",
								"id",
								AppConstants.packageName));
				dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,
						R.anim.contextmenu_anim));
				// Returning here keeps the direct playback below from running while the
				// confirmation is open.
				return;
			}
			this$2.thread.services.playYouTubeSongs(
							item, null, position, false);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
