/*
 * Long-press handler for lstYouTubeSongs rows that opens a context menu for the pressed media
 * item, choosing contextMenuSoundCloudDev for debug accounts and contextMenuSoundCloud otherwise.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$55$4$3 implements ItemClickSupport.OnItemLongClickListener {

    final MusicServices$55$4 this$2;

    MusicServices$55$4$3(MusicServices$55$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View view) {
        try {
            MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(position);

            if (AppResourceUtils.isDebugAccount()) {
                this$2.this$1.this$0.showContextMenu(this$2.this$1.this$0.contextMenuSoundCloudDev, item, position);
            } else {
                this$2.this$1.this$0.showContextMenu(this$2.this$1.this$0.contextMenuSoundCloud, item, position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returns true on every path, including after an exception, so the long press is always
        // reported as handled.
        return true;
    }
}
