/*
 * Runs on the activity's handler once the delay passes and queues MusicServices$52$4$1 on that
 * same handler, handing it this runnable to reach the load.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$52 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$52$4$1.
 */
class MusicServices$52$4 implements Runnable {
    final MusicServices$52 this$1;

    MusicServices$52$4(MusicServices$52 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$52$4$1(this));
    }
}
