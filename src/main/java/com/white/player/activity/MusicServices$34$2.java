/*
 * Turns an already visible shared progress dialog into a cancellable one: it swaps in a
 * touch-outside hint, enables cancelling on an outside touch and installs MusicServices$34$2$1, so
 * a cancel shows the timeout message.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$34$2
implements Runnable {
    final MusicServices$34 this$1;

    MusicServices$34$2(MusicServices$34 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {
            // Does nothing when no dialog exists or it is hidden, so this must run after the
            // dialog has been shown.
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.setMessage("Loading...\n(You may touch outside to cancel)");
                UiHelper.progressDialog.setCanceledOnTouchOutside(true);
                UiHelper.progressDialog.setOnCancelListener(new MusicServices$34$2$1(this));
            }
            return;
        }
        catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
            return;
        }
        catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

}
