/*
 * Runnable posted two seconds after a tapped queue item starts playing. If the current media is a
 * video and the "enable_video" preference (default true) is on, it shows the video view and hides
 * the cover flow and the title. Favorites reveal youTubeView together with its parent; other
 * videos reveal the listAdapter itself. Nothing changes when currentMedia is null or is not a
 * video.
 */
package com.white.player.activity;

import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.AppConstants;

class MediaVideoScreen$27$1$2$1$1
  implements Runnable
{
  final MediaVideoScreen$27$1$2$1 launcher;
  
  MediaVideoScreen$27$1$2$1$1(MediaVideoScreen$27$1$2$1 launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public void run()
  {
    try
    {
      // currentMedia can still be null here if the decode thread did not publish it during the
      // caller's polling loop.
      if (FFmpegPlayerView.currentMedia != null)
      {
        boolean hasVideo = FFmpegPlayerView.currentMedia.isVideo();
        if ((hasVideo) && (AppConstants.preferences.getBoolean("enable_video", true))) {
          try
          {
            if (FFmpegPlayerView.currentMedia.isFavorite())
            {
              ((ViewGroup)this.launcher.clickListener.task.outer.screen.listAdapter.youTubeView.getParent()).setVisibility(View.VISIBLE);
              this.launcher.clickListener.task.outer.screen.listAdapter.youTubeView.setVisibility(View.VISIBLE);
            }
            else
            {
              this.launcher.clickListener.task.outer.screen.listAdapter.setVisibility(View.VISIBLE);
            }
            this.launcher.clickListener.task.outer.coverFlow.setVisibility(View.INVISIBLE);
            this.launcher.clickListener.task.outer.screen.titleView.setVisibility(View.INVISIBLE);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
