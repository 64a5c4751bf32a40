/*
 * Holds the MusicServices activity and, when run, queues MusicServices$43$1 on its mHandler, so
 * closing runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay on the activity's handler: closes the loading dialog through
 * MusicServices$43$1, which also clears every pending post.
 */
class MusicServices$43 implements Runnable {
    final MusicServices this$0;

    MusicServices$43(MusicServices outer) {
        this$0 = outer;
    }

    @Override
    public void run() {
        this$0.mHandler.post(new MusicServices$43$1(this));
    }
}
