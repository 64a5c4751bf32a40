/*
 * Background reset of the equalizer, run on its own thread from the settings menu. It writes the
 * default preamp and band values to eqPrefs, sends the same values to BoomService and posts a
 * slider refresh to the UI thread. It then calls toggleEffects and zeroes the stored stereo values
 * that belong to the current effects_type.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.BoomService;

class GraphicEQ_Options$16$1$1$3
  implements Runnable
{
  final GraphicEQ_Options$16$1$1 this$3;

  GraphicEQ_Options$16$1$1$3(GraphicEQ_Options$16$1$1 paramSlide$1$1)
  {
    this.this$3 = paramSlide$1$1;
  }
  
  public void run()
  {
    try
    {
      GraphicEQ_Options.eqPrefs.edit().putString("preamp_value", "10").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar1_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar2_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar3_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar4_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar5_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar6_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar7_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar8_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar9_value", "60").apply();;
      GraphicEQ_Options.eqPrefs.edit().putString("eq_bar10_value", "60").apply();;
      // These numbers match the strings written just above, so the service and the stored prefs
      // agree.
      BoomService.setEQParams(10, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60);
      this.this$3.this$2.this$1.this$0.runOnUiThread(new GraphicEQ_Options$16$1$1$3$1(this));
    }
    catch (Exception localException1)
    {
      // Errors in this first part are printed only when BoomService.isLoggingEnabled is set, and
      // the effects step below still runs.
      if (BoomService.isLoggingEnabled) {
        localException1.printStackTrace();
      }
    }
    try
    {
      BoomService.toggleEffects(0, 4.0D);
      // effects_type 1, which is also the default when the key is absent, clears stereo_width and
      // stereo_virt; any other type clears only stereo_angle.
      if (GraphicEQ_Options.eqPrefs.getInt("effects_type", 1) == 1)
      {
        GraphicEQ_Options.eqPrefs.edit().putString("stereo_width", "0.0").apply();;
        GraphicEQ_Options.eqPrefs.edit().putString("stereo_virt", "0.0").apply();;
        return;
      }
      GraphicEQ_Options.eqPrefs.edit().putString("stereo_angle", "0.0").apply();;
      return;
    }
    catch (Exception localException2)
    {
        localException2.printStackTrace();
    }
  }
}
