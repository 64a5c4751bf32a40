/*
 * Click listener for the dialog's cancel button; it only dismisses the dialog and logs any
 * exception instead of letting it reach the click dispatch.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class GraphicEQ_Options$16$1$1$2
implements View.OnClickListener
{
 final GraphicEQ_Options$16$1$1 this$3;
 final Dialog val$dialog;

 GraphicEQ_Options$16$1$1$2(GraphicEQ_Options$16$1$1 paramSlide$1$1$1, Dialog paramDialog)
 {
   this.this$3 = paramSlide$1$1$1;
   this.val$dialog = paramDialog;
 }

 public void onClick(View v)
 {
   try
   {
     this.val$dialog.dismiss();
   }
   catch (Exception e) {
     e.printStackTrace();
   }
 }
}
