/*
 * Item click on the mix-tape list: records the tapped item as the selected mix tape, resets
 * paging, and asks the activity to load that tape's members by album id and title.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$50$4$2 implements ItemClickSupport.OnItemClickListener {
    final MusicServices$50$4 this$2;

    MusicServices$50$4$2(MusicServices$50$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        try {
            // The position indexes the adapter's items, which hold every page shown.
            MediaArtHelper.MediaItem mediaItem = ((MusicServices.SongListAdapter2) recyclerView.getAdapter()).getItem(position);
            MediaArtHelper.selectedMixTape = mediaItem;
            // Reset so the member list starts at page 1 instead of the page the mix-tape feed had
            // reached.
            MusicServices.pageNumTracker = 1;
            if (this.this$2.task.services.refreshMemberFeed) {
                // The cache key is per album: album id 42 gives "discoverPlaylistMembers_42". It
                // is passed to clearCachedFeed only when refreshMemberFeed is set.
                UiHelper.clearCachedFeed(false, true, "discoverPlaylistMembers_" + mediaItem.getAlbumId());
            }
            this.this$2.task.services.discoverPlaylistMembers("", "", false, true, mediaItem.getTitle(), mediaItem.getAlbumId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
