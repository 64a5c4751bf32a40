/*
 * Runs on the activity's handler once the delay passes and queues MusicServices$56$3$1 on that
 * same handler, handing it this runnable to reach the load.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$56 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$56$3$1.
 */
class MusicServices$56$3 implements Runnable {
    final MusicServices$56 this$1;

    MusicServices$56$3(MusicServices$56 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$56$3$1(this));
    }
}
