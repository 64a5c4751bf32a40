/*
 * Handles taps on rows of lstYouTubeSongs. The tapped item is read from the list's
 * SongListAdapter2. If the now-playing list has more than two entries, a dialog asks before
 * replacing it, and its OK and Cancel buttons get MusicServices$44$4$2$1 and
 * MusicServices$44$4$2$2. Otherwise playYouTubeSongs is called at once with the same item and
 * position.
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

// MusicServices$44$4$2 - item click listener for the YouTube song list
    class MusicServices$44$4$2 implements ItemClickSupport.OnItemClickListener {
        final MusicServices$44$4 this$2;

        @Override
        public void onItemClick(RecyclerView _rV, int position, View v) {
            try {
                // The adapter must be a SongListAdapter2; any other type throws
                // ClassCastException, which the catch logs, and the tap does nothing.
                MediaArtHelper.MediaItem f_item = ((MusicServices.SongListAdapter2) this$2.this$1.services.lstYouTubeSongs
                        .getAdapter()).getItem(position);
                // Example: with 3 tracks in the now-playing list the dialog appears; with 2, 0 or
                // a null list the item plays directly.
                if (MediaArtHelper.nowPlayingList != null
                        && MediaArtHelper.nowPlayingList.size() > 2) {
                    String verb1 = this$2.this$1.services.getString(R.string.activity__dialog__play_)
                            + f_item.getTitle();
                    String verb = this$2.this$1.services.getString(R.string.activity__dialog__you_are_about_to_erase_your_current_playlist_with_this_selection_would_you_like_to_continue_);
                    final Dialog dialog = UiHelper.createDialog(verb1,
                            verb, this$2.this$1.services.globalContext);
                    // Button ids are looked up by name in the AppConstants.packageName resources,
                    // so the dialog layout must define btnOK, btnCancel and dialogParent; an
                    // unknown name returns null here and the following call throws into the catch.
                    Button btnOk = (Button) dialog.findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("btnOK", "id",
                                    AppConstants.packageName));
                    Button btnCancel = (Button) dialog.findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("btnCancel", "id",
                                    AppConstants.packageName));

                    // The OK label is the play string with every " - " removed, because the same
                    // string is also the title prefix above.
                    btnOk.setText(this$2.this$1.services.getString(R.string.activity__dialog__play_)
                            .replaceAll(" - ", ""));
                    btnCancel.setText(this$2.this$1.services.getString(R.string.activity__dialog__no));

                    btnOk.setOnClickListener(new MusicServices$44$4$2$1(this, f_item, position,
                            dialog));

                    btnCancel.setOnClickListener(new MusicServices$44$4$2$2(this, dialog));
                    dialog.show();
                    // The parent layout is looked up after show(), and the contextmenu_anim
                    // animation is then started on it.
                    LinearLayout parLayout = (LinearLayout) dialog
                            .findViewById(UiHelper
                                    .getContext()
                                    .getResources()
                                    .getIdentifier("dialogParent", "id",
                                            AppConstants.packageName));
                    parLayout.startAnimation(AnimationUtils.loadAnimation(
                            BoomService.globalContext,
                            R.anim.contextmenu_anim));
                } else {
                    this$2.this$1.services.playYouTubeSongs(f_item, null, position, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MusicServices$44$4$2(MusicServices$44$4 outer) {
            super();
            this$2 = outer;

        }
    }
