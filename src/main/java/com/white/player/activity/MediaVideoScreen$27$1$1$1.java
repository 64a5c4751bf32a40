/*
 * Runnable posted by the cover-flow selection listener that turns ignoreSelection back on and
 * makes the screen's adapter redraw; any exception is only printed.
 */
package com.white.player.activity;

class MediaVideoScreen$27$1$1$1
  implements Runnable
{
  final MediaVideoScreen$27$1$1 listener;
  
  MediaVideoScreen$27$1$1$1(MediaVideoScreen$27$1$1 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.listener.task.outer.coverFlow.ignoreSelection = true;
      this.listener.task.outer.screen.adapter.notifyDataSetChanged();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
