/*
 * Holds the MusicServices$44 instance and, when run, queues MusicServices$44$3$1 on its activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$44 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$44$3$1.
 */
class MusicServices$44$3 implements Runnable {
    final MusicServices$44 this$1;

    MusicServices$44$3(MusicServices$44 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.services.mHandler.post(new MusicServices$44$3$1(this));
    }
}
