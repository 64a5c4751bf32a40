/*
 * Click handler for the dialog's cancel button; it only dismisses the dialog, so the current
 * playlist and playback stay as they were.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$52$5$2$2 implements View.OnClickListener {
    final MusicServices$52$5$2 this$3;
    final Dialog val$dialog;

    MusicServices$52$5$2$2(MusicServices$52$5$2 this$3, Dialog val$dialog) {
        this.this$3 = this$3;
        this.val$dialog = val$dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            val$dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
