/*
 * Handles a tap on an item in the song list. The item is read from the list's adapter. A mix tape
 * item becomes the selected mix tape and its member list loads from page 1. Any other item plays
 * at once unless the now-playing list holds more than two entries. In that case a confirmation
 * dialog is shown, and its OK listener plays the item while Cancel only closes it. All exceptions
 * are printed and swallowed.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$56$4$3 implements ItemClickSupport.OnItemClickListener {
   final MusicServices$56$4 this$2;

   MusicServices$56$4$3(MusicServices$56$4 this$2) {
      this.this$2 = this$2;
   }

   @Override
   public void onItemClick(RecyclerView recyclerView, int position, View v) {
      try {
         // The adapter is assumed to be a SongListAdapter2. Any other adapter type throws
         // ClassCastException, which is caught at the end.
         MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2)recyclerView.getAdapter()).getItem(position);
         Dialog dialog;
         if(!item.isMixTape()) {
            // ask before replacing a playlist that already holds several tracks
            if(MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size() > 2) {
               // For example, with three queued tracks this dialog appears, while with two tracks
               // or a null list the item plays directly.
               dialog = UiHelper.createDialog(this.this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + item.getTitle(), this.this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this.this$2.this$1.this$0.globalContext);
               // The buttons are found by resource name, resolved at runtime against
               // AppConstants.packageName.
               Button btnOK = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
               Button btnCancel = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
               // The OK label reuses the play string with every " - " removed.
               btnOK.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
               btnCancel.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__no));
               // The item, view and position are handed to the listener, so the deferred play uses
               // the values from this tap.
               btnOK.setOnClickListener(new MusicServices$56$4$3$1(this, item, recyclerView, position, dialog));
               btnCancel.setOnClickListener(new MusicServices$56$4$3$2(this, dialog));
               dialog.show();
               // The dialog is shown first, then its parent layout gets the context-menu
               // animation.
               LinearLayout dialogParent = (LinearLayout)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
               dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
            } else {
               this.this$2.this$1.this$0.playYouTubeSongs(item, recyclerView, position, false);
            }
         } else {
            MediaArtHelper.selectedMixTape = item;
            // The page counter is reset before loading the members, so the mix tape's list starts
            // from page 1.
            MusicServices.pageNumTracker = 1L;
            this.this$2.this$1.this$0.discoverMixTapeMembers("", "", false, true, item.getTitle(), item.getId());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
