/*
 * Click listener that closes the activity's menu layout, catching and printing any exception from
 * the close call.
 */
package com.white.player.activity;

import android.view.View;

    class MusicServices$52$5$1 implements View.OnClickListener {
        final MusicServices$52$5 outer;

        @Override
        public void onClick(View v) {
            try {
                outer.this$1.this$0.menuLayout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        MusicServices$52$5$1(MusicServices$52$5 outer) {
            this.outer = outer;
        }
    }
