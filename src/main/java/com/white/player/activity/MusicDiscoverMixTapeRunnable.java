package com.white.player.activity;

/**
 * Runnable form of the mix-tape click, for posting to a handler.
 */
class MusicDiscoverMixTapeRunnable implements Runnable {
    final MusicDiscoverLoader parent;

    MusicDiscoverMixTapeRunnable(MusicDiscoverLoader musicDiscoverLoader) {
        this.parent = musicDiscoverLoader;
    }

    public void run() {
        try {
            // Same default arguments as MusicDiscoverMixTapeClick.
            parent.task.musicServices.discoverMixTapes("", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
