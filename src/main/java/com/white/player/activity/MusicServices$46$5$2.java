/*
 * Handles a tap on a row of the YouTube song list. It looks up the tapped item in the list's
 * SongListAdapter2. When the now-playing list is short it plays the item at once; otherwise it
 * builds a confirm dialog whose OK button plays the item and whose Cancel button just closes the
 * dialog. The dialog's buttons and parent layout are found by resource name at run time, and the
 * parent layout is animated once the dialog is shown.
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

class MusicServices$46$5$2 implements ItemClickSupport.OnItemClickListener {
    final MusicServices$46$5 parent;

    MusicServices$46$5$2(MusicServices$46$5 musicServices$46$5) {
        parent = musicServices$46$5;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        try {
            // The position from the click maps straight to the adapter index, and the same
            // position is passed on to playback.
            final MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) parent.parent.musicServices.lstYouTubeSongs.getAdapter()).getItem(position);
            // A null list, or one with at most two items, is replaced without asking. With three
            // or more items (for example, size 3) the user must confirm first.
            if (MediaArtHelper.nowPlayingList == null || MediaArtHelper.nowPlayingList.size() <= 2) {
                parent.parent.musicServices.playYouTubeSongs(item, null, position, false);
                return;
            }
            Dialog dialog = UiHelper.createDialog(parent.parent.musicServices.getString(R.string.activity__dialog__play_) + item.getTitle(), parent.parent.musicServices.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), parent.parent.musicServices.globalContext);
            // The ids are resolved by name within the app package, so if they are missing from the
            // dialog layout the lookup gives null and the click ends in the catch below.
            Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
            Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
            // The play label is reused with every " - " removed, because the same string also
            // prefixes the dialog title above.
            btnOK.setText(parent.parent.musicServices.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
            btnCancel.setText(parent.parent.musicServices.getString(R.string.activity__dialog__no));
            // Each listener receives the dialog so it can close it; OK also gets the item and
            // position to play.
            btnOK.setOnClickListener(new MusicServices$46$5$2$1(this, item, position, dialog));
            btnCancel.setOnClickListener(new MusicServices$46$5$2$2(this, dialog));
            dialog.show();
            ((LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName))).startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
