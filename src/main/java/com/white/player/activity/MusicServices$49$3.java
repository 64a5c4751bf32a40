/*
 * Holds the MusicServices$49 instance and, when run, queues MusicServices$49$3$1 on its activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$49 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$49$3$1.
 */
class MusicServices$49$3 implements Runnable {
    final MusicServices$49 this$1;

    MusicServices$49$3(MusicServices$49 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$49$3$1(this));
    }
}
