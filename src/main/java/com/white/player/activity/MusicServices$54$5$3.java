/*
 * Handles a long press on a song row by opening a context menu for that item and position: the
 * developer menu for debug accounts, the regular menu otherwise. It returns true even when the
 * lookup or the menu throws, so every long press counts as handled and is not passed on.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$54$5$3 implements ItemClickSupport.OnItemLongClickListener {
	final MusicServices$54$5 this$2;

	MusicServices$54$5$3(MusicServices$54$5 outer) {
		this$2 = outer;
	}

	@Override
	public boolean onItemLongClick(RecyclerView recyclerView, int position,
			View view) {
		MediaArtHelper.MediaItem item = null;
		try {
			item = ((MusicServices.SongListAdapter2) this$2.thread.services.lstYouTubeSongs
					.getAdapter()).getItem(position);

			if (AppResourceUtils.isDebugAccount()) {
				this$2.thread.services.showContextMenu(
						this$2.thread.services.contextMenuSoundCloudDev, item, position);
			} else {
				this$2.thread.services.showContextMenu(
						this$2.thread.services.contextMenuSoundCloud, item, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
