/*
 * Click listener for the action bar logo that toggles the activity's menu layout and prints any
 * failure instead of letting it propagate.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$46$5$1 implements View.OnClickListener {
    final MusicServices$46$5 parent;

    MusicServices$46$5$1(MusicServices$46$5 musicServices$46$5) {
        parent = musicServices$46$5;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.parent.musicServices.menuLayout.toggle();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
