/*
 * OK handler for the dialog that asks before the current queue is replaced: it plays the chosen
 * track through the outer MusicServices, then closes the dialog.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$47$4$6$1
  implements View.OnClickListener
{
  final MusicServices$47$4$6 this$3;
  final MediaArtHelper.MediaItem item;
  final int position;
  final Dialog dialog;

  MusicServices$47$4$6$1(MusicServices$47$4$6 o, MediaArtHelper.MediaItem item, int position, Dialog dialog)
  {
    this$3 = o;
    this.item = item;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View clickedView)
  {
    try
    {
      // position is already the adapter index (list row minus one) from the item-click handler,
      // and null is passed as the second argument.
      this$3.this$2.this$1.this$0.playYouTubeSongs(item, null, position, false);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Dismissal sits in finally, so the dialog closes even when playback throws.
      try
      {
        dialog.dismiss();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
