/*
 * Holds the YouTubePlaylistFetcher and, when run, queues MusicServices$46$4$1 on the mHandler of
 * the fetcher's activity, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when YouTubePlaylistFetcher has loaded: closes the loading dialog on the UI
 * handler through MusicServices$46$4$1.
 */
class MusicServices$46$4 implements Runnable {
    final YouTubePlaylistFetcher parent;

    MusicServices$46$4(YouTubePlaylistFetcher outer) {
        parent = outer;
    }

    @Override
    public void run() {
        parent.musicServices.mHandler.post(new MusicServices$46$4$1(this));
    }
}
