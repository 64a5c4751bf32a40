/*
 * Handles a long press on a row of the featured-video list. It fetches the adapter's item at that
 * position and opens the search context menu for it, reaching the activity through the enclosing
 * runnable's thread reference.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaFileUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;

class MusicServices$45$4$3 implements ItemClickSupport.OnItemLongClickListener
{
    final MusicServices$45$4 runnable;

    MusicServices$45$4$3(MusicServices$45$4 runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, int position, View view) {
        try
        {
            MediaArtHelper.MediaItem currentTrack = ((MusicServices.SongListAdapter2) this.runnable.thread.services.lstYouTubeSongs.getAdapter()).getItem(position);
            if (MediaFileUtils.isDebugAccount()) {
                this.runnable.thread.services.showContextMenu(this.runnable.thread.services.contextMenuSearch, currentTrack, position);
            } else {
                this.runnable.thread.services.showContextMenu(this.runnable.thread.services.contextMenuSearch, currentTrack, position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Always returns true, even after a caught exception, so the long press is reported as
        // handled.
        return true;
    }
}
