/*
 * Background runnable that waits for the playback queue to be filled and for UiHelper's loader
 * thread to finish. It then builds the screen's MediaListAdapter sized to the queue and hands UI
 * setup to the next runnable on the UI thread. It holds the screen, cover flow, context and
 * container that the nested listeners and runnables reach through their outer references.
 */
package com.white.player.activity;

import android.content.Context;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MediaVideoScreen$27
  implements Runnable
{
  final MediaVideoScreen screen;
  final AppLogger2 coverFlow;
  final Context context;
  final ViewGroup container;
  
  MediaVideoScreen$27(MediaVideoScreen screen, AppLogger2 coverFlow, Context context, ViewGroup container)
  {
    this.screen = screen;
    this.coverFlow = coverFlow;
    this.context = context;
    this.container = container;
  }
  
  @Override
  public void run()
  {
    try
    {
      int i = 0;
      android.os.Process.setThreadPriority(10);
      // Wait for the playback queue to be filled and its loader to finish, giving up after a few retries
      for (;;)
      {
        if ((MediaArtHelper.nowPlayingList != null) && (MediaArtHelper.nowPlayingList.size() > 0)) {

          if ((UiHelper.loaderThread == null) || (!UiHelper.loaderThread.isAlive())) {
            break;
          }
        }
        BoomService.AppLogger.logDebug("MediaVideoScreen", "Waiting for Playback Queue Array...", false, true);
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        // Example: if the queue never becomes ready, i goes from 0 to 11 across twelve one-second
        // sleeps before this break, so setup continues after about twelve seconds with whatever
        // the queue holds.
        if (i > 10) {
          try
          {
            BoomService.AppLogger.logInfo("MediaVideoScreen", "Break Playback Queue Array Size: " + MediaArtHelper.nowPlayingList.size(), false, true);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
        }
        i++;
      }
      try
      {
        // If the queue is still null, size() throws, the exception is printed and the adapter
        // field keeps its earlier value; the UI runnable is posted either way.
        this.screen.adapter = this.screen.new MediaListAdapter(UiHelper.getContext(), MediaArtHelper.nowPlayingList.size());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.screen.runOnUiThread(new MediaVideoScreen$27$1(this));
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    catch (OutOfMemoryError e)
    {
      if (!BoomService.isLoggable) {
        e.printStackTrace();
      }
    }
  }
}
