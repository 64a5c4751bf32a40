/*
 * Click listener for the download button of the dialog built in GraphicEQ_Options$16$1$1. It
 * starts a VIEW intent for the store details page of an external package, with
 * AppResourceUtils.getReferrerQuery() appended to the address.
 */
package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;

class GraphicEQ_Options$16$1$1$1
implements View.OnClickListener
{
 final GraphicEQ_Options$16$1$1 this$3;
 final Dialog val$dialog;

 GraphicEQ_Options$16$1$1$1(GraphicEQ_Options$16$1$1 paramSlide$1$1$1, Dialog paramDialog)
 {
   this.this$3 = paramSlide$1$1$1;
   this.val$dialog = paramDialog;
 }

 public void onClick(View v)
 {
   try
   {
     ((Activity)this.this$3.this$2.this$1.this$0.activityContext).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dorroLor.global.dsp" + AppResourceUtils.getReferrerQuery())));
   }
   catch (Exception e) {
    e.printStackTrace();
   }
   finally {
    // Dismissing in finally closes the dialog even when startActivity throws, for example when no
    // activity can handle the intent.
    this.val$dialog.dismiss();
   }
 }
}
