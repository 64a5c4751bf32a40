/*
 * Click listener that opens the outer MusicServices context menu for the playlist, passing
 * MediaArtHelper.selectedMixTape as the item and 0 as the last argument; exceptions are printed
 * and swallowed.
 */
package com.white.player.activity;

import android.view.View;

import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$47$4$2
  implements View.OnClickListener
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$2(PlaylistRestoreTask o)
  {
    this$2 = o;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      this$2.this$1.this$0.showContextMenu(this$2.this$1.this$0.contextMenuPlaylist, MediaArtHelper.selectedMixTape, 0);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
