/*
 * Item-click handler for the YouTube list in MusicServices. It maps the tapped row to an adapter
 * item and then picks a branch. An item with a non-null art URL is played, but when the
 * now-playing list holds more than two entries a dialog asks first, with MusicServices$47$4$6$1 on
 * OK and MusicServices$47$4$6$2 on cancel. A "..." item returns to playlist discovery, and any
 * other item opens that playlist's members.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$47$4$6
  implements ItemClickSupport.OnItemClickListener
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$6(PlaylistRestoreTask o)
  {
    this$2 = o;
  }

  @Override
  public void onItemClick(RecyclerView recycleView, int position, View clickedView)
  {
    // Rows are offset by one from adapter indexes, so tapping row 3 reads adapter item 2.
    int fixedPosition = position - 1;
    try
    {
      MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2)this$2.this$1.this$0.lstYouTubeSongs.recyclerView.getAdapter()).getItem(fixedPosition);
      if (item.getArtUrl() != null)
      {
        // ask before replacing a queue of more than two tracks
        if ((MediaArtHelper.nowPlayingList != null) && (MediaArtHelper.nowPlayingList.size() > 2))
        {
          Dialog dialog = UiHelper.createDialog(this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + item.getTitle(), this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this$2.this$1.this$0.globalContext);
          // Both buttons are looked up by resource name in the app package at runtime; if an id is
          // missing the lookup gives null, and the setText call below throws into the catch.
          Button okButton = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
          Button cancelButton = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
          // The OK label reuses the play string with every " - " removed.
          okButton.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
          cancelButton.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__no));
          // The listener gets the adjusted index, not the raw row.
          okButton.setOnClickListener(new MusicServices$47$4$6$1(this, item, fixedPosition, dialog));
          cancelButton.setOnClickListener(new MusicServices$47$4$6$2(this, dialog));
          dialog.show();
          ((LinearLayout)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
        }
        else
        {
          // With no now-playing list, or two or fewer entries, playback starts at once without
          // asking.
          this$2.this$1.this$0.playYouTubeSongs(item, null, fixedPosition, false);
        }
      }
      else if (item.getTitle().equalsIgnoreCase("..."))
      {
        this$2.this$1.this$0.discoverPlaylists("", "", false);
      }
      else
      {
        // Other items without an art URL open as a playlist, using the item's title and getPath2
        // value.
        this$2.this$1.this$0.discoverPlaylistMembers("", "", false, true, item.getTitle(), item.getPath2());
      }
    }
    catch (Exception localException)
    {
      // Any failure, such as a null item or view, is printed and the tap is ignored.
      localException.printStackTrace();
    }
  }
}
