package com.white.player.activity;

import android.view.View;

import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;

/**
 * Handles selection changes on the cover flow. Each selection clears ignoreSelection, shows that
 * queue entry's title in the title view, and restarts a four-second timer that runs the restore
 * runnable; onNothingSelected only logs.
 */
class MediaVideoScreen$27$1$1
  implements AppLogger2.OnItemSelectedListener
{
  final MediaVideoScreen$27$1 task;
  /**
   * A single shared instance, so removeCallbacks can cancel the pending restore before it is
   * posted again.
   */
  final Runnable restoreRunnable;
  
  MediaVideoScreen$27$1$1(MediaVideoScreen$27$1 task)
  {
    this.task = task;
    this.restoreRunnable = new MediaVideoScreen$27$1$1$1(this);
  }
  
  @Override
  public void onItemSelected(AppLogger2<?> parent, View view, int position, long id)
  {
    try
    {
      BoomService.AppLogger.logDebug("coverFlow", "onItemSelected", false, true);
      this.task.outer.coverFlow.ignoreSelection = false;
      // position indexes MediaArtHelper.nowPlayingList directly; an index out of range throws and
      // lands in the catch below, leaving the timer unchanged.
      this.task.outer.screen.titleView.setText(MediaArtHelper.nowPlayingList.get(position).getTitle());
      this.task.outer.screen.titleView.setSelected(true);
      // Re-enable selection handling four seconds after the last selection
      this.task.outer.screen.handler.removeCallbacks(this.restoreRunnable);
      this.task.outer.screen.handler.postDelayed(this.restoreRunnable, 4000L);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onNothingSelected(AppLogger2<?> parent)
  {
    BoomService.AppLogger.logInfo("coverFlow", "onNothingSelected", false, true);
  }
}
