/*
 * Runnable that gives input focus to the ImageButton passed to its constructor; any exception is
 * printed and swallowed.
 */
package com.white.player.activity;

import android.widget.ImageButton;

class MusicServices$47$4$1
  implements Runnable
{
  final PlaylistRestoreTask this$2;
  final ImageButton button;

  MusicServices$47$4$1(PlaylistRestoreTask o, ImageButton button)
  {
    this$2 = o;
    this.button = button;
  }

  @Override
  public void run()
  {
    try
    {
      button.requestFocus();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
