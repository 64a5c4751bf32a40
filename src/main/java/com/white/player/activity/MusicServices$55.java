/*
 * Background loader behind discoverNewMusic. On its own thread it posts MusicServices$55$1 at once
 * and schedules MusicServices$55$2 fifty seconds later, then runs MusicLoadThread's body inline,
 * so the fetch happens on this thread. The finally block always queues the dialog cleanup three
 * seconds out and the list runnable, even when the fetch throws.
 */
package com.white.player.activity;

/**
 * discoverNewMusic: shows the loading dialog, lets MusicLoadThread fetch the music feed of
 * MusicServices.musicType or the search results, then posts the list (MusicServices$55$4) and the
 * dialog cleanup (MusicServices$55$3).
 */
class MusicServices$55 extends Thread {
    final MusicServices this$0;
    final boolean val$shouldRestore;
    final String val$searchString;
    final String val$pageToken;

    MusicServices$55(MusicServices services, boolean shouldRestore, String searchString, String pageToken) {
        this$0 = services;
        val$shouldRestore = shouldRestore;
        val$searchString = searchString;
        val$pageToken = pageToken;
    }

    @Override
    public void run() {
        try {
            this$0.mHandler.post(new MusicServices$55$1(this));
            this$0.mHandler.postDelayed(new MusicServices$55$2(this), 50000L);
            // run(), not start(): the fetch stays on this thread, so the finally block runs only
            // after it has ended.
            new MusicLoadThread(this$0, val$shouldRestore, val$searchString, val$pageToken).run();
        } finally {
            this$0.mHandler.postDelayed(new MusicServices$55$3(this), 3000L);
            // lastScrollPosition is read when loading ends, not when the thread was built, so a
            // restore that set it beforehand is carried through.
            this$0.mHandler.post(new MusicServices$55$4(this, MusicServices.lastScrollPosition));
        }
    }
}
