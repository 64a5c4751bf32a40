/*
 * Closes the service's menuLayout when the attached view is clicked; any failure, such as a null
 * layout, is logged and ignored.
 */
package com.white.player.activity;

import android.view.View;

// MusicServices$44$4$1 - click listener that hides the menu layout
        class MusicServices$44$4$1 implements View.OnClickListener {
            final MusicServices$44$4 this$2;

            @Override
            public void onClick(View v) {
                try {
                    this$2.this$1.services.menuLayout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            MusicServices$44$4$1(MusicServices$44$4 outer) {
                super();
                this$2 = outer;

            }
        }
