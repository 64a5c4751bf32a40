/*
 * Click listener that opens contextMenuAlbums through showContextMenu for the mix tape in
 * MediaArtHelper.selectedMixTape, with 0 as the third argument; exceptions are printed and
 * swallowed.
 */
package com.white.player.activity;

import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicDiscoverPlaylistClick implements View.OnClickListener {
    final PlaylistArtRunnable parent;

    MusicDiscoverPlaylistClick(PlaylistArtRunnable musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void onClick(View v) {
        try {
            // Reads MediaArtHelper.selectedMixTape at click time, not when the listener was made.
            parent.this$1.this$0.showContextMenu(parent.this$1.this$0.contextMenuAlbums, MediaArtHelper.selectedMixTape, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
