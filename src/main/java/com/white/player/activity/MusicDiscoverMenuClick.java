/*
 * Click listener that toggles menuLayout on the object reached through parent.this$1.this$0,
 * printing and swallowing any exception so none escapes the click.
 */
package com.white.player.activity;

import android.view.View;

class MusicDiscoverMenuClick implements View.OnClickListener {
    final PlaylistArtRunnable parent;

    MusicDiscoverMenuClick(PlaylistArtRunnable musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void onClick(View v) {
        try {
            parent.this$1.this$0.menuLayout.toggle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
