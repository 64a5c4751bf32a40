/*
 * Click handler that does nothing but return true, so the click counts as consumed and goes no
 * further.
 */
package com.white.player.activity;

import android.view.MenuItem;

class GraphicEQ_Options$13
  implements MenuItem.OnMenuItemClickListener
{
  final GraphicEQ_Options this$0;

  GraphicEQ_Options$13(GraphicEQ_Options paramGraphicEQ_Options)
  {
    this.this$0 = paramGraphicEQ_Options;
  }
  
  public boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    return true;
  }
}
