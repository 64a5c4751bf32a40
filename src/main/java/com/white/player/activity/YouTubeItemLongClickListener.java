/*
 * Opens the playlist-items context menu when a YouTube song row is long-pressed. It passes the
 * item's id, the item itself and its index, using the same one-behind position mapping as the tap
 * handler.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class YouTubeItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {

    final PlaylistArtRunnable parent;

    YouTubeItemLongClickListener(PlaylistArtRunnable o) {
        parent = o;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        final int index = position - 1;
        try {
            final MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2)
                    this.parent.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(index);
            this.parent.this$1.this$0.getPlaylistItemsContextMenu(item.getId(), item, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the long press as consumed even when the lookup or menu call failed and was
        // caught.
        return true;
    }

}
