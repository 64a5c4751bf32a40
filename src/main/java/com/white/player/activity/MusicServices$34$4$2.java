/*
 * Handles a tap on a song row in lstYouTubeSongs. The tapped item is read from the
 * SongListAdapter2 by position. If the now-playing list already holds more than two entries, a
 * confirmation dialog is shown: its OK button plays the item (MusicServices$34$4$2$1) and its
 * cancel button closes the dialog (MusicServices$34$4$2$2). Otherwise the item plays straight
 * away. Any exception, such as a different adapter type, is printed and the tap is ignored.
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

class MusicServices$34$4$2
implements ItemClickSupport.OnItemClickListener {
    final MusicServices$34$4 this$2;

    MusicServices$34$4$2(MusicServices$34$4 outer) {
        this$2 = outer;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View view) {
        try {
            MediaArtHelper.MediaItem mediaItem = ((MusicServices.SongListAdapter2)this$2.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem(position);
            // For example, a now-playing list of 3 items asks first, while a list of 2 items, 0
            // items or a null list starts playback with no prompt.
            if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size() > 2) {
                Dialog dialog = UiHelper.createDialog(this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + mediaItem.getTitle(), this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this$2.this$1.this$0.globalContext);
                // The buttons are looked up by resource name in the app package, so the dialog
                // layout must contain btnOK and btnCancel; otherwise setText below throws and the
                // tap is dropped.
                Button button = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                Button button2 = (Button)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                button.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
                button2.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__no));
                button.setOnClickListener(new MusicServices$34$4$2$1(this, mediaItem, position, dialog));
                button2.setOnClickListener(new MusicServices$34$4$2$2(this, dialog));
                dialog.show();
                ((LinearLayout)dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                return;
            }
            this$2.this$1.this$0.playYouTubeSongs(mediaItem, null, position, false);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

}
