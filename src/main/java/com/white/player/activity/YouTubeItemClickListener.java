/*
 * Handles taps on rows of the YouTube songs list. The tapped row is resolved to a media item
 * through the list's adapter. Items with an art URL are played through playYouTubeSongs. When the
 * current now-playing list holds more than two entries, a confirmation dialog comes first. Items
 * without an art URL act as navigation: a "..." entry reopens the mix tape listing, and any other
 * entry loads the members of its playlist. Every activity call, string and list is reached through
 * the PlaylistArtRunnable handed to the constructor.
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
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class YouTubeItemClickListener implements ItemClickSupport.OnItemClickListener {

    /**
     * Route to the activity whose list, strings and playback methods this listener drives.
     */
    final PlaylistArtRunnable parent;

    YouTubeItemClickListener(PlaylistArtRunnable o) {
        parent = o;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, final int position, View v) {
        // The adapter item is read one step behind the click position, so a tap at position 3
        // fetches getItem(2). A tap at position 0 asks for index -1, and any exception from that
        // is caught by the outer handler.
        final int index = position - 1;
        try {
            final MediaArtHelper.MediaItem item = ((MusicServices.SongListAdapter2) this.parent.this$1.this$0.lstYouTubeSongs.recyclerView.getAdapter()).getItem(index);

                // An art URL marks a playable song. Entries without one are navigation rows
                // handled in the else branch.
                if (item.getArtUrl() != null) {
                    // ask before replacing a play queue of more than two items
                    if (MediaArtHelper.nowPlayingList != null
                            && MediaArtHelper.nowPlayingList.size() > 2) {


                        // The title is the "play" string followed by the song title, and the body
                        // warns that the current playlist will be erased.
                        final Dialog dialog = UiHelper.createDialog(parent.this$1.this$0.getString(R.string.activity__dialog__play_)
                                + item.getTitle(),
                                parent.this$1.this$0.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_), parent.this$1.this$0.globalContext);
                        // Both buttons are looked up by resource name at runtime in
                        // AppConstants.packageName. If either id is absent, findViewById returns
                        // null and setText throws into the outer catch before the dialog is shown.
                        final Button button = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                        final Button button1 = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                        // The OK label reuses the title string with every " - " removed.
                        button.setText(parent.this$1.this$0.getString(R.string.activity__dialog__play_).replaceAll(" - ", ""));
                        button1.setText(parent.this$1.this$0.getString(R.string.activity__dialog__no));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Playback starts only after confirmation. The finally block
                                    // closes the dialog even if playback throws.
                                    parent.this$1.this$0.playYouTubeSongs(item, null, index, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Cancelling only closes the dialog and leaves the existing
                                    // queue untouched.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();

                        // Runs after show(). It animates the dialogParent container with
                        // contextmenu_anim.
                        final LinearLayout dialogButtons = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                        Animation hyperspaceJump = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                        dialogButtons.startAnimation(hyperspaceJump);
                    } else {
                        // With no queue, or two or fewer items queued, the song plays at once
                        // without asking.
                        parent.this$1.this$0.playYouTubeSongs(item, null, index, false);
                    }
                } else {
                    // The title comparison ignores case. Other titles open their playlist's
                    // members by title and playlist id.
                    if(item.getTitle().equalsIgnoreCase("...")) {
                        parent.this$1.this$0.discoverMixTapes("", "", false);
                    }else{
                        parent.this$1.this$0.discoverMixTapeMembers("", "", false, true, item.getTitle(), item.getPlaylistId());
                    }
                }
        } catch (Exception e) {
            // Any failure, including a null item, is only printed, and the tap then does nothing
            // more.
            e.printStackTrace();
        }
    }
}
