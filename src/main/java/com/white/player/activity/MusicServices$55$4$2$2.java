/*
 * Cancel-button listener that closes the confirmation dialog without playing anything.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$55$4$2$2 implements android.view.View.OnClickListener {

    final MusicServices$55$4$2 this$3;

    final /* synthetic */ Dialog val$dialog;

    MusicServices$55$4$2$2(MusicServices$55$4$2 this$3, Dialog dialog) {
        this.this$3 = this$3;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            val$dialog.dismiss();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        } finally {
            // The finally block calls dismiss again, so a close is still attempted after the first
            // call throws.
            val$dialog.dismiss();
        }
    }
}
