/*
 * Click handler for one preset entry in the presets menu. It records the preset as current in the
 * shared media prefs and moves the check mark from the previously checked item to the clicked one.
 * It then loads the preamp and ten band values from the preset's own SharedPreferences file into
 * the sliders and copies the resulting slider positions into eqPrefs. Those positions are pushed
 * to BoomService when the graphic EQ toggle is on. The options menu is invalidated at the end
 * whatever the outcome, so it is prepared again with the new check state.
 */
package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

import dorroLor.beatbox.media.flash.BoomService;

class GraphicEQ_Options$12
  implements MenuItem.OnMenuItemClickListener
{
  final GraphicEQ_Options this$0;
  /**
   * The preset item this listener was built for: its title names the preset file and its id
   * becomes the current preset id, while the clicked item passed to onMenuItemClick is the one
   * that gets checked.
   */
  final MenuItem val$presetItem;

  GraphicEQ_Options$12(GraphicEQ_Options paramGraphicEQ_Options, MenuItem paramMenuItem)
  {
    this.this$0 = paramGraphicEQ_Options;
    this.val$presetItem = paramMenuItem;
  }
    
  public boolean onMenuItemClick(MenuItem item)
  {
    try
    {
      try {
        // Each preset lives in its own SharedPreferences file named after the menu title, opened
        // private to the app.
        SharedPreferences activePreset = this.this$0.getSharedPreferences(this.val$presetItem.getTitle().toString(), Context.MODE_PRIVATE);
        
        // Added to every band value read below; it stays 0 if the presence check throws.
        int customProgressOffset = 0;
        try {
            // built-in presets (no "is_custom_preset" key) are raised by 30 on every band
            customProgressOffset = activePreset.contains("is_custom_preset") ? 0 : 30;
        }
        catch (Exception e) {
            e.printStackTrace();
            customProgressOffset = 0;
        }
        try {
            this.this$0.currentPresetId = this.val$presetItem.getItemId();
            // also save active eq preset
            BoomService.sharedMediaPrefs.edit().putInt("eq_current_preset_id", this.this$0.currentPresetId).apply(); // save active EQ Preset
            BoomService.sharedMediaPrefs.edit().putString("eq_current_preset", this.val$presetItem.getTitle().toString()).apply();
            item.setCheckable(true);
            item.setChecked(true);
            // The previous item is unchecked and made non-checkable only when it differs from the
            // clicked one, so clicking the already checked item leaves it checked.
            if ((this.this$0.checkedPresetItem != null) && (this.this$0.checkedPresetItem != item))
            {
                this.this$0.checkedPresetItem.setChecked(false);
                this.this$0.checkedPresetItem.setCheckable(false);
            }
            this.this$0.checkedPresetItem = item;
        } catch (Exception e)
        { 
            e.printStackTrace();
        }
        // The preamp gets no offset. A stored string that does not parse as an integer throws into
        // the outer catch, which returns false and leaves any sliders already set at their new
        // positions.
        this.this$0.preampBar.setProgress(Integer.valueOf(activePreset.getString("preamp_value", "10")));
        // Example: a preset without is_custom_preset that stores eq_bar1_value "40" sets the bar
        // to 70, a custom preset storing "40" sets it to 40, and a missing key gives 60 or 90.
        this.this$0.eqBar1.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar1_value", "60")).intValue());
        this.this$0.eqBar2.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar2_value", "60")).intValue());
        this.this$0.eqBar3.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar3_value", "60")).intValue());
        this.this$0.eqBar4.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar4_value", "60")).intValue());
        this.this$0.eqBar5.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar5_value", "60")).intValue());
        this.this$0.eqBar6.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar6_value", "60")).intValue());
        this.this$0.eqBar7.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar7_value", "60")).intValue());
        this.this$0.eqBar8.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar8_value", "60")).intValue());
        this.this$0.eqBar9.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar9_value", "60")).intValue());
        this.this$0.eqBar10.setProgress(customProgressOffset + Integer.valueOf(activePreset.getString("eq_bar10_value", "60")).intValue());
        // Values are read back from the sliders rather than from the preset, so eqPrefs holds
        // whatever the bars accepted, offset included.
        GraphicEQ_Options.eqPrefs.edit().putString("preamp_value", (new StringBuilder()).append("").append(this.this$0.preampBar.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar1_value", (new StringBuilder()).append("").append(this.this$0.eqBar1.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar2_value", (new StringBuilder()).append("").append(this.this$0.eqBar2.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar3_value", (new StringBuilder()).append("").append(this.this$0.eqBar3.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar4_value", (new StringBuilder()).append("").append(this.this$0.eqBar4.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar5_value", (new StringBuilder()).append("").append(this.this$0.eqBar5.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar6_value", (new StringBuilder()).append("").append(this.this$0.eqBar6.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar7_value", (new StringBuilder()).append("").append(this.this$0.eqBar7.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar8_value", (new StringBuilder()).append("").append(this.this$0.eqBar8.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar9_value", (new StringBuilder()).append("").append(this.this$0.eqBar9.getProgress()).toString()).apply();
        GraphicEQ_Options.eqPrefs.edit().putString("eq_bar10_value", (new StringBuilder()).append("").append(this.this$0.eqBar10.getProgress()).toString()).apply();
        // The values are sent to the audio service only when toggle_graphic_eq is true; otherwise
        // they are just stored.
        if (GraphicEQ_Options.eqPrefs.getBoolean("toggle_graphic_eq", false))
          BoomService.setEQParams(this.this$0.preampBar.getProgress(), this.this$0.eqBar1.getProgress(), this.this$0.eqBar2.getProgress(), this.this$0.eqBar3.getProgress(), this.this$0.eqBar4.getProgress(), this.this$0.eqBar5.getProgress(), this.this$0.eqBar6.getProgress(), this.this$0.eqBar7.getProgress(), this.this$0.eqBar8.getProgress(), this.this$0.eqBar9.getProgress(), this.this$0.eqBar10.getProgress());
      } catch (Exception e)
      { 
        e.printStackTrace(); 
        // The finally block below still runs after this return.
        return false;
      }
      return true;
    } finally {
      try {
        ((GraphicEQ_Options) this.this$0.activityContext).invalidateOptionsMenu();
      } catch (Exception e){
        e.printStackTrace();
      }
    }
  }
}
