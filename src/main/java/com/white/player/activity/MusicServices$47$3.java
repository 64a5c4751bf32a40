/*
 * Holds the MusicFeedRefresher and, when run, queues MusicServices$47$3$1 on its activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicFeedRefresher has loaded: closes the loading dialog on the UI handler
 * through MusicServices$47$3$1.
 */
class MusicServices$47$3 implements Runnable {
    final MusicFeedRefresher this$1;

    MusicServices$47$3(MusicFeedRefresher outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$47$3$1(this));
    }
}
