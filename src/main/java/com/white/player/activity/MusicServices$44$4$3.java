/*
 * Opens the service's contextMenuSearch for the long-pressed lstYouTubeSongs item and its
 * position.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

// MusicServices$44$4$3 - item long click listener that opens the video context menu
    class MusicServices$44$4$3 implements
            ItemClickSupport.OnItemLongClickListener {
        final MusicServices$44$4 this$2;

        @Override
        public boolean onItemLongClick(RecyclerView recyclerView, int position,
                View v) {
            try {
                // The item comes from the list's SongListAdapter2 at the pressed position; a wrong
                // adapter type or a bad position throws, and the catch logs it.
                MediaArtHelper.MediaItem f_item = ((MusicServices.SongListAdapter2) this$2.this$1.services.lstYouTubeSongs
                        .getAdapter()).getItem(position);
                if (AppResourceUtils.isDebugAccount())
                    this$2.this$1.services.showContextMenu(this$2.this$1.services.contextMenuSearch, f_item,
                            position);
                else
                    this$2.this$1.services.showContextMenu(this$2.this$1.services.contextMenuSearch, f_item,
                            position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true in every case, including after a caught failure.
            return true;
        }

        MusicServices$44$4$3(MusicServices$44$4 outer) {
            super();
            this$2 = outer;

        }
    }
