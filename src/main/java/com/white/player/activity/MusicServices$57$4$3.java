/*
 * Handles taps on rows of the section lists. A mixtape row becomes the selected mixtape, and its
 * members are loaded from page 1 using the row's title and id. A track row plays at once when the
 * now-playing list is missing or holds at most two items. Otherwise a dialog asks before the
 * current playlist is replaced, with its Play and No buttons wired to the confirm and cancel
 * listeners. Any exception, including a cast failure when the adapter is not a SongListAdapter2,
 * is printed and the tap is ignored.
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

class MusicServices$57$4$3 implements ItemClickSupport.OnItemClickListener {
    final MusicServices$57$4 this$2;

    MusicServices$57$4$3(MusicServices$57$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        try {
            final MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) recyclerView.getAdapter()).getItem(position);
            // Headers are remembered as the selected mixtape and paged from 1; its id is passed
            // along.
            if (item.isMixTape()) {
                MediaArtHelper.selectedMixTape = item;
                MusicServices.pageNumTracker = 1;
                this.this$2.this$1.this$0.discoverMixTapeMembers("", "", false, true, item.getTitle(), item.getId());
            } else if (MediaArtHelper.nowPlayingList == null || MediaArtHelper.nowPlayingList.size() <= 2) {
                this.this$2.this$1.this$0.playYouTubeSongs(item, recyclerView, position, false);
            } else {
                final Dialog mediaDialog = UiHelper.createDialog(this.this$2.this$1.this$0.getString(R.string.activity__dialog__play_) + item.getTitle(), this.this$2.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), this.this$2.this$1.this$0.globalContext);
                // The buttons are looked up by resource name in the app package. A missing name
                // makes findViewById return null, the setText call below throws, and the catch
                // absorbs it before the dialog is shown.
                Button okButton = (Button) mediaDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                Button noButton = (Button) mediaDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                // The confirm label reuses the dialog's "play" string with every " - " removed.
                okButton.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
                noButton.setText(this.this$2.this$1.this$0.getString(R.string.activity__dialog__no));
                okButton.setOnClickListener(new MusicServices$57$4$3$1(this, item, recyclerView, position, mediaDialog));
                noButton.setOnClickListener(new MusicServices$57$4$3$2(this, mediaDialog));
                mediaDialog.show();
                ((LinearLayout) mediaDialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
