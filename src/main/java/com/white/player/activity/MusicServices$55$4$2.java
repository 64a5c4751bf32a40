/*
 * Handles a tap on a row of lstYouTubeSongs by looking up the tapped media item in the attached
 * SongListAdapter2. When the now-playing list already holds more than two items, it shows a
 * confirmation dialog. Its OK button plays the item through MusicServices$55$4$2$1, and its cancel
 * button closes the dialog through MusicServices$55$4$2$2. With a shorter or null now-playing list
 * it plays the item at once. Any failure along the way is printed, and the tap then does nothing
 * further.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$55$4$2 implements ItemClickSupport.OnItemClickListener {

    final MusicServices$55$4 this$2;

    MusicServices$55$4$2(MusicServices$55$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        try {
            MusicServices.SongListAdapter2 adapter = (MusicServices.SongListAdapter2) this$2.this$1.this$0.lstYouTubeSongs.getAdapter();
            MediaArtHelper.MediaItem item = adapter.getItem(position);
            // Example: with 3 queued items the dialog appears; with 0, 1 or 2 items, or a null
            // list, the item plays directly.
            if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size() > 2) {
                Dialog dialog = UiHelper.createDialog(this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + item.getTitle(), this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this$2.this$1.this$0.globalContext);

                // Buttons are looked up by resource name within AppConstants.packageName at run
                // time; if a name is not found the view is null, the setText call below throws
                // into the outer catch, and no dialog shows.
                final Button okButton = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                final Button cancelButton = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                okButton.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
                cancelButton.setText(this$2.this$1.this$0.getString(R.string.activity__dialog__no));
                // Set up the buttons
                okButton.setOnClickListener(new MusicServices$55$4$2$1(this, item, position, dialog));
                cancelButton.setOnClickListener(new MusicServices$55$4$2$2(this, dialog));
                dialog.show();
                LinearLayout parent2 = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                Animation translate = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                parent2.startAnimation(translate);
            } else {
                this$2.this$1.this$0.playYouTubeSongs(item, null, position, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
