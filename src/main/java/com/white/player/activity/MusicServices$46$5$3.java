/*
 * Long-press listener for the YouTube song list. It fetches the pressed item from the adapter and
 * opens the search context menu for it with the item and its position. It returns true even when
 * an error is caught and printed.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.ItemClickSupport;

class MusicServices$46$5$3 implements ItemClickSupport.OnItemLongClickListener {
    final MusicServices$46$5 parent;

    MusicServices$46$5$3(MusicServices$46$5 musicServices$46$5) {
        parent = musicServices$46$5;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        try {
            MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) parent.parent.musicServices.lstYouTubeSongs.getAdapter()).getItem(position);
            // Both branches make the same showContextMenu call, so the menu is the same for debug
            // and normal accounts.
            if (AppResourceUtils.isDebugAccount()) {
                parent.parent.musicServices.showContextMenu(parent.parent.musicServices.contextMenuSearch, item, position);
            } else {
                parent.parent.musicServices.showContextMenu(parent.parent.musicServices.contextMenuSearch, item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
