/*
 * Click listener that toggles the activity's menu layout, reached through the enclosing task.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$50$4$1 implements View.OnClickListener {
    final MusicServices$50$4 this$2;

    MusicServices$50$4$1(MusicServices$50$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View view) {
        try {
            this.this$2.task.services.menuLayout.toggle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
