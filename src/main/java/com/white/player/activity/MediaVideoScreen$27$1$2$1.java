/*
 * Background thread that starts playback of the queue entry at the tapped position. It first wakes
 * anything waiting on BoomService's pause condition, then sets the current media object,
 * initialises audio and starts a new decode thread for the item's source. Next it moves the queue
 * iterator to that position and polls for FFmpegPlayerView.currentMedia. Finally it posts the view
 * switch to the screen's handler.
 */
package com.white.player.activity;

import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MediaVideoScreen$27$1$2$1
  extends Thread
{
  final MediaVideoScreen$27$1$2 clickListener;
  final int position;
  
  MediaVideoScreen$27$1$2$1(MediaVideoScreen$27$1$2 clickListener, int position)
  {
    this.clickListener = clickListener;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    try
    {
      try
      {
        // Wake any thread waiting on the pause condition
        if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
          try
          {
            BoomService.pauseCondition.signalAll();
            BoomService.isPaused = false;
          }
          catch (RuntimeException e)
          {
            e.printStackTrace();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            try
            {
              BoomService.pauseLocker.unlock();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      MediaArtHelper.MediaItem metadata = MediaArtHelper.nowPlayingList.get(this.position);
      String source = metadata.getSource();
      BoomService.CurrentMediaObject = metadata;
      BoomService.InitAudio(source, false);
      BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getContext(), metadata.getSource(), false, 0, metadata);
      BoomService.mDecodeThread.start();
      
      try
      {
        UiHelper.currentIndex = this.position;
        // The iterator starts at the tapped index, so its first next() returns the item that was
        // just started.
        MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Polls once a second. i runs from 0 to 11 across twelve sleeps before the break, so the
      // wait lasts at most about twelve seconds even if currentMedia stays null.
      int i = 0;
      while (FFmpegPlayerView.currentMedia == null) {
        try
        {
          Thread.sleep(1000L);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (i > 10) {
          break;
        }
        i++;
      }
      // Posted after two more seconds whether or not the poll saw currentMedia.
      this.clickListener.task.outer.screen.handler.postDelayed(new MediaVideoScreen$27$1$2$1$1(this), 2000L);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
