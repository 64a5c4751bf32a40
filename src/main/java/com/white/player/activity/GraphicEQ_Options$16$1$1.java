/*
 * Click handler that GraphicEQ_Options$16$1 attaches to each settings submenu item; it picks the
 * action by item id. Id 0 shows the primary options, 2 opens a filters screen in an external
 * package or offers to download it, 5 resets the equalizer on a worker thread, and 6 opens
 * Preferences and closes this activity. Other ids do nothing. Every click is reported as handled,
 * and exceptions are only logged.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;

class GraphicEQ_Options$16$1$1
 implements MenuItem.OnMenuItemClickListener
{
  final GraphicEQ_Options$16$1 this$2;

  GraphicEQ_Options$16$1$1(GraphicEQ_Options$16$1 paramSlide$1)
  {
    this.this$2 = paramSlide$1;
  }
  
  public boolean onMenuItemClick(MenuItem item)
  {
    try
    {
      if (item.getItemId() == 0)
      {
        this.this$2.this$1.this$0.showPrimaryOption();
      }
      else if (item.getItemId() == 2){
            
              if (AppConstants.isPackageInstalled("com.dorroLor.global.dsp", this.this$2.this$1.this$0.activityContext))
              {
                  Intent localIntent = new Intent();
                  // The external activity is started by explicit component name, with LayoutType
                  // set to "Filters" and the current audio session id from FFmpegPlayer as extras.
                  localIntent.setComponent(new ComponentName("com.dorroLor.global.dsp", "com.dorroLor.global.dsp.activities.EffectReverbAdvanced"));
                  localIntent.putExtra("LayoutType", "Filters");
                  localIntent.putExtra("AudioSession", FFmpegPlayer.getCurrentAudioSessionID());
                  this.this$2.this$1.this$0.startActivity(localIntent);
              }
              else
              {
                  Dialog localDialog = UiHelper.createDialog(this.this$2.this$1.this$0.getString(R.string.activity__dialog__equalizer_ultra_required_), this.this$2.this$1.this$0.getString(R.string.activity__dialog__this_option_requires_equalizer_ultra_would_you_like_to_download__), this.this$2.this$1.this$0.activityContext);
                  // The OK and cancel buttons are looked up by resource name at runtime. If either
                  // is missing, findViewById gives null and setText throws into the outer catch,
                  // so the dialog is never shown.
                  Button localButton1 = (Button)localDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                  Button localButton2 = (Button)localDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                  localButton1.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__download_));
                  localButton2.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__cancel));
                  localButton1.setOnClickListener(new GraphicEQ_Options$16$1$1$1(this, localDialog));
                  localButton2.setOnClickListener(new GraphicEQ_Options$16$1$1$2(this, localDialog));
                  localDialog.show();
                  ((LinearLayout)localDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(this.this$2.this$1.this$0.activityContext, R.anim.push_in_diag));
              }
      }
      else if (item.getItemId() == 5) {
          // The reset runs on a new thread, and the worker itself posts the slider refresh back to
          // the UI thread.
          new Thread(new GraphicEQ_Options$16$1$1$3(this)).start();
      }
      else if (item.getItemId() == 6)
      {
          Intent localIntent = new Intent(this.this$2.this$1.this$0.activityContext, Preferences.class);
          // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
          localIntent.setFlags(67108864);
          localIntent.putExtra("Allow_Back_Press_Return", true);
          // The start goes through BoomService.globalContext, so when that is null no screen opens
          // but this activity still finishes.
          if (BoomService.globalContext != null) {
              ((BoomService)BoomService.globalContext).startActivity(localIntent, this.this$2.this$1.this$0.activityContext);
          }
          this.this$2.this$1.this$0.finish();
      }
      else if (item.getTitle().toString().contains("Help")){
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return true;
  }
}
