/*
 * Click listener that calls discoverMixTapes on the object reached through parent.this$1.this$0
 * with two empty strings and false, printing any exception instead of rethrowing it.
 */
package com.white.player.activity;

import android.view.View;

class MusicDiscoverMixTapeClick implements View.OnClickListener {
    final PlaylistArtRunnable parent;

    MusicDiscoverMixTapeClick(PlaylistArtRunnable musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void onClick(View v) {
        try {
            parent.this$1.this$0.discoverMixTapes("", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
