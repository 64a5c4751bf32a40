/*
 * Cancel-button listener for the confirm dialog. It only dismisses the dialog, so the now-playing
 * list and playback stay as they were.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$46$5$2$2 implements View.OnClickListener {
    final MusicServices$46$5$2 parent;

    final Dialog val$dialog;

    MusicServices$46$5$2$2(MusicServices$46$5$2 musicServices$46$5$2, Dialog dialog) {
        parent = musicServices$46$5$2;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // A failure to dismiss is printed and otherwise ignored.
            val$dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
