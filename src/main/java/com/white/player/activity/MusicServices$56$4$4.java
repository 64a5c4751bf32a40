/*
 * Long-press listener for the song list. It opens a context menu chosen by item kind: the albums
 * menu for mix tapes, and otherwise a SoundCloud menu, using the developer variant when
 * isDebugAccount is true. The item and its position are passed along.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.ItemClickSupport;

class MusicServices$56$4$4 implements ItemClickSupport.OnItemLongClickListener {
   final MusicServices$56$4 this$2;
   final RecyclerView val$recyclerView;

   MusicServices$56$4$4(MusicServices$56$4 this$2, RecyclerView recyclerView) {
      this.this$2 = this$2;
      this.val$recyclerView = recyclerView;
   }

   @Override
   public boolean onItemLongClick(RecyclerView parent, int position, View v) {
      try {
         // The item is read through the captured RecyclerView's adapter, not through the parent
         // argument.
         MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2)this.val$recyclerView.getAdapter()).getItem(position);
         if(!item.isMixTape()) {
            if(AppResourceUtils.isDebugAccount()) {
               this.this$2.this$1.this$0.showContextMenu(this.this$2.this$1.this$0.contextMenuSoundCloudDev, item, position);
            } else {
               this.this$2.this$1.this$0.showContextMenu(this.this$2.this$1.this$0.contextMenuSoundCloud, item, position);
            }
         } else {
            this.this$2.this$1.this$0.showContextMenu(this.this$2.this$1.this$0.contextMenuAlbums, item, position);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Returns true even when an exception was caught, so the long press is always reported as
      // handled.
      return true;
   }
}
