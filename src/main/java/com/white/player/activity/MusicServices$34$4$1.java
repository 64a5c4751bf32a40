/*
 * Click handler for the custom action bar logo that toggles the activity's menuLayout; any
 * exception from the toggle is printed and swallowed.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$34$4$1
implements View.OnClickListener {
    final MusicServices$34$4 this$2;

    MusicServices$34$4$1(MusicServices$34$4 outer) {
        this$2 = outer;
    }

    @Override
    public void onClick(View view) {
        try {
            this$2.this$1.this$0.menuLayout.toggle();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
