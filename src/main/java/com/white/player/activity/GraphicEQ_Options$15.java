/*
 * Click handler for the second mode entry. It works like the mode 1 handler but calls
 * selectMode(2), and both handlers share checkedModeItem, so selecting one mode clears the other's
 * check. Errors are logged, and true is returned in every case.
 */
package com.white.player.activity;

import android.view.MenuItem;

class GraphicEQ_Options$15
  implements MenuItem.OnMenuItemClickListener
{
  final GraphicEQ_Options this$0;

  GraphicEQ_Options$15(GraphicEQ_Options paramGraphicEQ_Options)
  {
    this.this$0 = paramGraphicEQ_Options;
  }
  
  public boolean onMenuItemClick(MenuItem paramMenuItem)
  {
      try
      {
          this.this$0.selectMode(2);
          paramMenuItem.setCheckable(true);
          paramMenuItem.setChecked(true);
          if ((this.this$0.checkedModeItem != null) && (this.this$0.checkedModeItem != paramMenuItem))
          {
              this.this$0.checkedModeItem.setChecked(false);
              this.this$0.checkedModeItem.setCheckable(false);
          }
          this.this$0.checkedModeItem = paramMenuItem;
      }
      catch (Exception localException)
      {
          localException.printStackTrace();
      }
      return true;
  }
}
