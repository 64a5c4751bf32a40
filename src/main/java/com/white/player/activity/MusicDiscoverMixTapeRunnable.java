/*
 * Runnable form of the mix-tape click: when run, it calls discoverMixTapes with two empty strings
 * and false, printing any exception.
 */
package com.white.player.activity;

class MusicDiscoverMixTapeRunnable implements Runnable {
    final PlaylistArtRunnable parent;

    MusicDiscoverMixTapeRunnable(PlaylistArtRunnable musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void run() {
        try {
            parent.this$1.this$0.discoverMixTapes("", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
