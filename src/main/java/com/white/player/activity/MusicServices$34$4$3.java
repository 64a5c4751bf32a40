/*
 * Long-press handler for song rows in lstYouTubeSongs: it fetches the pressed item from the
 * SongListAdapter2 and opens the shared contextMenuCustom for that item and its position.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$34$4$3
implements ItemClickSupport.OnItemLongClickListener {
    final MusicServices$34$4 this$2;

    MusicServices$34$4$3(MusicServices$34$4 outer) {
        this$2 = outer;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View view) {
        try {
            MediaArtHelper.MediaItem mediaItem = ((MusicServices.SongListAdapter2)this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(position);
            this$2.this$1.this$0.showContextMenu(MusicServices.contextMenuCustom, mediaItem, position);
            // Returns true even when the lookup or the menu fails, so every long press is reported
            // as consumed.
            return true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return true;
        }
    }
}
