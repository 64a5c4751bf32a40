/*
 * Click listener that calls toggle on the outer MusicServices menuLayout; any exception is printed
 * and swallowed.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$47$4$5
  implements View.OnClickListener
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$5(PlaylistRestoreTask o)
  {
    this$2 = o;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      this$2.this$1.this$0.menuLayout.toggle();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
