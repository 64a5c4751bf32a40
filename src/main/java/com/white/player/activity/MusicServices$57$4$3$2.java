/*
 * Cancel button of the replace-playlist dialog. It only dismisses the dialog, leaving the current
 * playlist untouched.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$57$4$3$2 implements View.OnClickListener {
    final MusicServices$57$4$3 this$3;
    final Dialog val$mediaDialog;

    MusicServices$57$4$3$2(MusicServices$57$4$3 this$3, Dialog dialog) {
        this.this$3 = this$3;
        this.val$mediaDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            this.val$mediaDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
