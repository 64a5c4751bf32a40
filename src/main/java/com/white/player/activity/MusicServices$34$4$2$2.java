/*
 * Cancel handler of the replace-playlist confirmation dialog; it only dismisses the captured
 * dialog and leaves the current playlist and playback untouched.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$34$4$2$2
implements View.OnClickListener {
    final MusicServices$34$4$2 this$3;
    final Dialog dialog;

    MusicServices$34$4$2$2(MusicServices$34$4$2 outer, Dialog dialog) {
        this$3 = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
