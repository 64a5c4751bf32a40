/*
 * Handles long presses on list rows by opening the search context menu for the pressed item at its
 * position. The item comes from the captured RecyclerView's adapter, not from the parent argument.
 * Both account branches make the same call. The method returns true even when the lookup or the
 * menu call throws.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$57$4$4 implements ItemClickSupport.OnItemLongClickListener {
    final MusicServices$57$4 this$2;
    final RecyclerView val$recyclerView;

    MusicServices$57$4$4(MusicServices$57$4 this$2, RecyclerView recyclerView) {
        this.this$2 = this$2;
        this.val$recyclerView = recyclerView;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View v) {
        try {
            MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this.val$recyclerView.getAdapter()).getItem(position);
            if (AppResourceUtils.isDebugAccount()) {
                this.this$2.this$1.this$0.showContextMenu(this.this$2.this$1.this$0.contextMenuSearch, item, position);
            } else {
                this.this$2.this$1.this$0.showContextMenu(this.this$2.this$1.this$0.contextMenuSearch, item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
