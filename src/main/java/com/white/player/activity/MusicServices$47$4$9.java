/*
 * Runnable that shows the playlist tip dialog, anchored to the open-menu image of the list
 * adapter's view holder, using the hide_playlist_tips key, AppConstants.preferences and the
 * current activity.
 */
package com.white.player.activity;

import android.widget.ImageView;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$47$4$9
  implements Runnable
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$9(PlaylistRestoreTask o)
  {
    this$2 = o;
  }

  @Override
  public void run()
  {
    try
    {
      // The anchor comes from the adapter's viewHolder field; a null adapter or holder throws, the
      // exception is printed, and no tip is shown.
      ImageView openMenuImg = ((MusicServices.SongListAdapter2)this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).viewHolder.imgOpenMenu;
      UiHelper.showTipDialog(this$2.this$1.this$0.getString(R.string.media_library__sidebar___playlists), this$2.this$1.this$0.getString(R.string.activity__dialog__you_can_remove_tracks_from_any_playlist_by_pressing_down_on_the_cd_art_and_swiping_to_the_right__), "hide_playlist_tips", UiHelper.getCurrentActivity(), AppConstants.preferences, false, true, true, false, openMenuImg);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
