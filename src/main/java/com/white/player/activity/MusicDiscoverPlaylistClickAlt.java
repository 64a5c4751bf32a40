/*
 * Click listener with the same effect as MusicDiscoverPlaylistClick: it passes contextMenuAlbums,
 * the current MediaArtHelper.selectedMixTape and 0 to showContextMenu, printing any exception.
 */
package com.white.player.activity;

import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicDiscoverPlaylistClickAlt implements View.OnClickListener {
    final PlaylistArtRunnable parent;

    MusicDiscoverPlaylistClickAlt(PlaylistArtRunnable musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void onClick(View v) {
        try {
            parent.this$1.this$0.showContextMenu(parent.this$1.this$0.contextMenuAlbums, MediaArtHelper.selectedMixTape, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
