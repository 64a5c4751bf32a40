/*
 * Handles a tap on a song in the lstYouTubeSongs list. It looks up the tapped item in the
 * SongListAdapter2 and does one of two things. When the now-playing list already has three or more
 * songs, it shows a confirm dialog whose buttons are wired to MusicServices$52$5$2$1 (play) and
 * MusicServices$52$5$2$2 (cancel). Otherwise it plays the song at once. Any failure is printed and
 * the tap is dropped.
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

class MusicServices$52$5$2 implements ItemClickSupport.OnItemClickListener {
    final MusicServices$52$5 this$2;

    MusicServices$52$5$2(MusicServices$52$5 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        try {
            MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(position);
            // Ask before replacing a playlist that already holds several songs
            if(MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size() > 2) {
                Dialog dialog = UiHelper.createDialog(this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + item.getTitle(), this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this$2.this$1.this$0.globalContext);
                // Button ids are looked up by name in AppConstants.packageName at run time; if
                // either id is not found, the later setText call throws and the catch below drops
                // the tap.
                Button btnOK = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                Button btnCancel = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                // The OK label reuses the play string from the heading, with each " - " sequence
                // stripped out.
                btnOK.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
                btnCancel.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__no));
                btnOK.setOnClickListener(new MusicServices$52$5$2$1(this, item, position, dialog));
                btnCancel.setOnClickListener(new MusicServices$52$5$2$2(this, dialog));
                dialog.show();
                ((LinearLayout)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                // Returning here leaves playback to the OK button's listener.
                return;
            }

            this$2.this$1.this$0.playYouTubeSongs(item, null, position, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
