/*
 * Long-press handler for the song list: it opens a context menu for the pressed item. It picks the
 * developer menu when AppResourceUtils.isDebugAccount() is true and the regular SoundCloud menu
 * otherwise.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$52$5$3 implements ItemClickSupport.OnItemLongClickListener {
    final MusicServices$52$5 this$2;

    MusicServices$52$5$3(MusicServices$52$5 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View view) {
        try {
            MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(position);
            if(AppResourceUtils.isDebugAccount()) {
                this$2.this$1.this$0.showContextMenu(this$2.this$1.this$0.contextMenuSoundCloudDev, item, position);
            } else {
                this$2.this$1.this$0.showContextMenu(this$2.this$1.this$0.contextMenuSoundCloud, item, position);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Returns true even after a caught exception, so the long press is always reported as
        // handled.
        return true;
    }
}
