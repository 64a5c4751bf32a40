/*
 * Holds the MusicServices$45 instance and, when run, queues MusicServices$45$3$1 on its activity's
 * mHandler, so the closing step runs as a later, separate message.
 */
package com.white.player.activity;

/**
 * Posted with a delay when MusicServices$45 has loaded: closes the loading dialog on the UI handler
 * through MusicServices$45$3$1.
 */
class MusicServices$45$3 implements Runnable {
    final MusicServices$45 owner;

    MusicServices$45$3(MusicServices$45 outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.services.mHandler.post(new MusicServices$45$3$1(this));
    }
}
