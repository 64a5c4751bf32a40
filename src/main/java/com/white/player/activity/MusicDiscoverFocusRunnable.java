/*
 * Runnable that gives focus to the ImageButton passed in at construction, printing any exception
 * instead of throwing it.
 */
package com.white.player.activity;

import android.widget.ImageButton;

class MusicDiscoverFocusRunnable implements Runnable {
    final PlaylistArtRunnable parent;
    final ImageButton menu;

    MusicDiscoverFocusRunnable(PlaylistArtRunnable musicDiscoverLoader, ImageButton button) {
        this.parent = musicDiscoverLoader;
        this.menu = button;
    }

    public void run() {
        try {
            menu.requestFocus();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
