package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

/**
 * Handles a long press on a playlist by showing the playlist context menu for the pressed item and
 * its position.
 */
class MusicServices$51$4$3 implements ItemClickSupport.OnItemLongClickListener {
	final MusicServices$51$4 parent;

	MusicServices$51$4$3(MusicServices$51$4 parent) {
		this.parent = parent;
	}

	@Override
	public boolean onItemLongClick(RecyclerView parent, int position, View view) {
		try {
			// The position indexes the adapter's items, which hold every page shown.
			MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) parent.getAdapter()).getItem(position);
			this.parent.this$1.this$0.showContextMenu(this.parent.this$1.this$0.contextMenuPlaylist, item, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when the item lookup or the menu fails, so the long press always
		// counts as handled.
		return true;
	}
}
