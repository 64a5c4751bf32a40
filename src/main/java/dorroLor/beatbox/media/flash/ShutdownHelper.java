/*
 * Posts one delayed runnable on the main looper per schedule call; after GRACE_MS (3000 ms) it
 * runs the callback only if BoomService reports no visible UI activity at that moment.
 */
package dorroLor.beatbox.media.flash;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedules the shutdown of a screen that went away without coming back: after a short grace
 * period the callback runs, unless a screen of the app became visible again meanwhile.
 */
public class ShutdownHelper {

    static final long GRACE_MS = 3000;

    public static abstract class Callback {
        public abstract void onComplete();
    }

    public static void schedule(final Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay ends, not when schedule is called.
                if (!BoomService.isUiActivity_Visible)
                    callback.onComplete();
            }
        }, GRACE_MS);
    }
}
