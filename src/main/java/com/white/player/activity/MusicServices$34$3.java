/*
 * Holds the MusicServices$34 instance and, when run, queues MusicServices$34$3$1 on the activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$34 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$34$3$1.
 */
class MusicServices$34$3 implements Runnable {
    final MusicServices$34 this$1;

    MusicServices$34$3(MusicServices$34 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.this$0.mHandler.post(new MusicServices$34$3$1(this));
    }
}
