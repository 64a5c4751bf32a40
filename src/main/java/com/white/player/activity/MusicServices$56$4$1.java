/*
 * Click listener that opens or closes the activity's menuLayout by toggling it; any exception is
 * printed and swallowed.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$56$4$1 implements View.OnClickListener {
   final MusicServices$56$4 this$2;

   MusicServices$56$4$1(MusicServices$56$4 this$2) {
      this.this$2 = this$2;
   }

   @Override
   public void onClick(View v) {
      try {
         this.this$2.this$1.this$0.menuLayout.toggle();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
