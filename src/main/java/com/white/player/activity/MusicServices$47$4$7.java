/*
 * Long-press handler for the YouTube list that opens the context menu for the pressed item,
 * passing its playlist-item id, the item itself and its adapter index.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$47$4$7
  implements ItemClickSupport.OnItemLongClickListener
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$7(PlaylistRestoreTask o)
  {
    this$2 = o;
  }

  @Override
  public boolean onItemLongClick(RecyclerView recycleView, int position, View v)
  {
    // This uses the same minus-one offset as the click handler: long-pressing row 4 opens the menu
    // for adapter item 3.
    int fixedPosition = position - 1;
    try
    {
      MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2)this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(fixedPosition);
      this$2.this$1.this$0.getPlaylistItemsContextMenu(item.getPlaylistItemId(), item, fixedPosition);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // It returns true even after a failure, so the long press always counts as handled.
    return true;
  }
}
