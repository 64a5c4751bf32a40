/*
 * Click listener that toggles menuLayout on the object reached via this$2.this$1.this$0, printing
 * and swallowing any exception from the toggle.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$55$4$1 implements android.view.View.OnClickListener {

    final MusicServices$55$4 this$2;

    MusicServices$55$4$1(MusicServices$55$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        try {
            this$2.this$1.this$0.menuLayout.toggle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
