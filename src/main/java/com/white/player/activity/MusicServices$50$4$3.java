/*
 * Long-click listener that opens the playlist context menu for the item at the pressed position.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;

class MusicServices$50$4$3 implements ItemClickSupport.OnItemLongClickListener {
    final MusicServices$50$4 this$2;

    MusicServices$50$4$3(MusicServices$50$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        try {
            this.this$2.task.services.showContextMenu(this.this$2.task.services.contextMenuPlaylist, ((MusicServices.SongListAdapter2) recyclerView.getAdapter()).getItem(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when showing the menu failed, so the long press always counts as
        // handled.
        return true;
    }
}
