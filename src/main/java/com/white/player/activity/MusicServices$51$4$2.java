package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Handles a tap on a playlist by opening its members. It stores the tapped item as
 * MediaArtHelper.selectedMixTape, resets paging, and passes the title and playlist id to
 * discoverPlaylistMembers.
 */
class MusicServices$51$4$2 implements ItemClickSupport.OnItemClickListener {
	final MusicServices$51$4 parent;

	MusicServices$51$4$2(MusicServices$51$4 parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(RecyclerView parent, int position, View view) {
		try {
			// The position indexes the adapter's items, which hold every page shown.
			MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) parent.getAdapter()).getItem(position);
			MediaArtHelper.selectedMixTape = item;
			// Resets paging so the member list starts on page 1.
			MusicServices.pageNumTracker = 1L;
			// refreshMemberFeed is true after the playlist feed was fetched from the network, so
			// the members cached under this playlist's id are cleared before loading.
			if (this.parent.this$1.this$0.refreshMemberFeed) {
				UiHelper.clearCachedFeed(false, true, "discoverPlaylistMembers_" + item.getPlaylistId());
			}
			this.parent.this$1.this$0.discoverPlaylistMembers("", "", false, true, item.getTitle(), item.getPlaylistId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
