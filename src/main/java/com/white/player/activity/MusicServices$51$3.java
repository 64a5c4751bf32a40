/*
 * Runs on the activity's handler once the delay passes and queues one more step,
 * MusicServices$51$3$1, on that same handler, passing itself as the link back.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$51 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$51$3$1.
 */
class MusicServices$51$3 implements Runnable {
    final MusicServices$51 task;

    MusicServices$51$3(MusicServices$51 outer) {
        task = outer;
    }

    @Override
    public void run() {
        task.this$0.mHandler.post(new MusicServices$51$3$1(this));
    }
}
