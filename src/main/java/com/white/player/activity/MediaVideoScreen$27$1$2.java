/*
 * Click listener for the cover flow that starts the playback thread for the clicked position, so
 * decode setup runs off the UI thread.
 */
package com.white.player.activity;

import android.view.View;

import dorroLor.beatbox.media.flash.AppLogger2;

class MediaVideoScreen$27$1$2
  implements AppLogger2.OnItemClickListener
{
  final MediaVideoScreen$27$1 task;
  
  MediaVideoScreen$27$1$2(MediaVideoScreen$27$1 task)
  {
    this.task = task;
  }
  
  @Override
  public void onItemClick(AppLogger2<?> parent, View view, int position, long id)
  {
    new MediaVideoScreen$27$1$2$1(this, position).start();
  }
}
