/*
 * Click listener that closes the activity's menuLayout, printing any exception instead of letting
 * it reach the click dispatch.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$49$4$1 implements View.OnClickListener {
    final MusicServices$49$4 this$2;

    MusicServices$49$4$1(MusicServices$49$4 outer) {
        this$2 = outer;
    }

    @Override
    public void onClick(View v) {

        try {

            this$2.this$1.this$0.menuLayout.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
