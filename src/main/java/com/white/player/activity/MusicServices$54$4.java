/*
 * Runs on the activity's handler once the delay passes and queues MusicServices$54$4$1 on that
 * same handler, reaching the activity through MusicServices$54's services field.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$54 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$54$4$1.
 */
class MusicServices$54$4 implements Runnable {
    final MusicServices$54 this$1;

    MusicServices$54$4(MusicServices$54 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        this$1.services.mHandler.post(new MusicServices$54$4$1(this));
    }
}
