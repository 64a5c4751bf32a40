/*
 * Click handler for a delete-preset menu entry. It reads the id stored under eq_current_preset_id
 * in the shared media prefs and finds that item in the given submenu. It asks the activity to
 * delete the preset only when the item exists, is checked and is not itself a delete entry;
 * otherwise it shows a prompt to pick a preset first.
 */
package com.white.player.activity;

import android.view.MenuItem;
import android.view.SubMenu;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class GraphicEQ_Options$11
  implements MenuItem.OnMenuItemClickListener
{
  final GraphicEQ_Options this$0;
  final SubMenu val$currentPresetsMenuItem;

  GraphicEQ_Options$11(GraphicEQ_Options paramGraphicEQ_Options, SubMenu paramSubMenu)
  {
    this.this$0 = paramGraphicEQ_Options;
    this.val$currentPresetsMenuItem = paramSubMenu;
  }
  
  public boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    boolean bool = true;
    try
    {
      MenuItem activeMenuItem = this.val$currentPresetsMenuItem.findItem(BoomService.sharedMediaPrefs.getInt("eq_current_preset_id", -1));
      if ((activeMenuItem == null) || (activeMenuItem.getTitle().toString().toLowerCase().contains("delete")) || (!activeMenuItem.isChecked()))
      {
        UiHelper.showMessage(this.this$0.messageContext, this.this$0.getString(R.string.activity__dialog__please_select_the_preset_you_want_to_be_deleted__), true, 500, true);
      }
      else
      {
        // Any "✓  " prefix is stripped from the title, so deletePreset receives the name without
        // it.
        this.this$0.deletePreset(activeMenuItem.getTitle().toString().replaceAll("✓  ", ""));
      }
    }
    catch (Exception localException1)
    {
      UiHelper.showMessage(this.this$0.messageContext, this.this$0.getString(R.string.activity__dialog__oops_an_error_has_occurred_), true, 500, true);
      localException1.printStackTrace();
      // Returning false reports the click as not handled after the error message is shown.
      bool = false;
    }
    return bool;
  }
}
