/*
 * Holds the MusicServices$50 instance and, when run, queues MusicServices$50$3$1 on its activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$50 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$50$3$1.
 */
class MusicServices$50$3 implements Runnable {
    final MusicServices$50 this$1;

    MusicServices$50$3(MusicServices$50 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.services.mHandler.post(new MusicServices$50$3$1(this));
    }
}
