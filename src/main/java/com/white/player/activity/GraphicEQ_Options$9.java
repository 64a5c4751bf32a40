/*
 * Runnable that looks up the view for the presets submenu's own item by its item id in the
 * activity's view hierarchy and stores it in presetsMenuView; if the lookup throws, the exception
 * is logged and the field is left unchanged.
 */
package com.white.player.activity;

import android.app.Activity;
import android.view.SubMenu;

class GraphicEQ_Options$9
 implements Runnable
{
  final GraphicEQ_Options this$0;
  final SubMenu val$currentPresetsMenuItem;

  GraphicEQ_Options$9(GraphicEQ_Options paramEq, SubMenu paramSubMenu)
  {
    this.this$0 = paramEq;
    this.val$currentPresetsMenuItem = paramSubMenu;
  }

  public void run()
  {
    try
    {
      this.this$0.presetsMenuView = ((Activity)this.this$0.activityContext).findViewById(this.val$currentPresetsMenuItem.getItem().getItemId());
      return;
    }
    catch (Exception localException)
    {
        localException.printStackTrace();
    }
  }
}
