/*
 * Runs on the activity's handler once the delay passes and queues MusicServices$57$3$1 on that
 * same handler, handing it this runnable to reach the load.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$57 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$57$3$1.
 */
class MusicServices$57$3 implements Runnable {
    final MusicServices$57 this$1;

    MusicServices$57$3(MusicServices$57 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$57$3$1(this));
    }
}
