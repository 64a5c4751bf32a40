/*
 * Restores a playlist screen when run. It records the playlist query as activity state and
 * rebuilds the header above the song list from the given background, artwork and button drawable.
 * It then shows the songs in MediaArtHelper.mediaItems, or an empty-data message if there are
 * none. Every read and write goes through the MusicFeedRefresher passed in (this$1) and the object
 * it holds in this$0, whose views, preferences, handler and touch helper are shared with the rest
 * of that screen. However run exits, it ends by calling finalizeListViewFunctions with the stored
 * mode and clearing MusicServices.loadingMore.
 */
package com.white.player.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.white.player.R;

import dorroLor.beatbox.media.flash.ItemTouchSupport.TouchCallback;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

class PlaylistRestoreTask implements Runnable {
        /**
         * Owning refresher; it supplies the search string, page token, playlist name and id, and
         * the back-action flag, and gives access to the screen through this$0.
         */
        final MusicFeedRefresher this$1;
        final Bitmap background;
        final Bitmap artwork;
        /**
         * Drawable for the options button, which is the header child at index 1.
         */
        final StateListDrawable buttonDrawable;
        /**
         * Not used while building the list; it is only passed to finalizeListViewFunctions on
         * exit.
         */
        final int mode;

        PlaylistRestoreTask(MusicFeedRefresher task, Bitmap background, Bitmap artwork, StateListDrawable buttonDrawable, int mode) {
            this.this$1 = task;
            this.background = background;
            this.artwork = artwork;
            this.buttonDrawable = buttonDrawable;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                // A negative value raises the priority of whichever thread runs this task.
                android.os.Process.setThreadPriority(-8);
                // Read before saveActivityState runs, so both back handlers get the list as it
                // stood when this task started; null if nothing was saved.
                String savedYoutubeList = this.this$1.this$0.uiStatePrefs.getString("current_youtube_list", null);
                // The query is stored under the "restore" tag, with the back-action flag converted
                // to a string, so the playlist can be reopened later.
                this.this$1.this$0.saveActivityState(false, "discoverPlaylistMembers", new Object[]{this.this$1.searchString, this.this$1.pageToken, "restore", String.valueOf(this.this$1.setBackAction), this.this$1.playlistName, this.this$1.playlistId}, 0);
                this.this$1.this$0.listViewCleanUps();
                if (this.this$1.this$0.adView != null) {
                    this.this$1.this$0.adView.loadAd();
                }
                try {
                    // Throws if mediaItems is null; the catch below then skips the whole header
                    // setup, and the empty check further down still handles that case.
                    int songCount = MediaArtHelper.mediaItems.size();
                    ((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent()).setVisibility(View.VISIBLE);
                    // With no background bitmap, the header gets a translucent black fill instead.
                    if (this.background != null) {
                        ((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent()).setBackgroundDrawable(new BitmapDrawable(this.background));
                    } else {
                        ((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent()).setBackgroundColor(Color.parseColor("#88000000"));
                    }
                    this.this$1.this$0.imgPlaylistArt.setImageBitmap(this.artwork);
                    // Header children: index 2 is the track count label, index 1 the options button
                    TextView trackCount = (TextView) ((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent()).getChildAt(2);
                    trackCount.setTextColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 1.0f));
                    trackCount.setVisibility(View.VISIBLE);
                    trackCount.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.defaultBitmap));
                    try {
                        // For example, 12 media items gives "12 Tracks".
                        trackCount.setText(songCount + " Tracks");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageButton btnPlaylistOptions = (ImageButton) ((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent()).getChildAt(1);
                    btnPlaylistOptions.setImageDrawable(this.buttonDrawable);
                    if (UiHelper.isWhiteTheme()) {
                        btnPlaylistOptions.setBackgroundResource(R.drawable.white_color_button_states);
                    }
                    try {
                        // Work on the options button is deferred by 3 seconds; a failure to post
                        // is only logged.
                        this.this$1.this$0.mHandler.postDelayed(new MusicServices$47$4$1(this, btnPlaylistOptions), 3000L);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    btnPlaylistOptions.setOnClickListener(new MusicServices$47$4$2(this));
                    // The list view is found by the resource name "lstSongs" in the app package
                    // rather than by a compiled id.
                    this.this$1.this$0.lstYouTubeSongs = (UltimateRecyclerView) this.this$1.this$0.findViewById(UiHelper.getContext().getResources().getIdentifier("lstSongs", "id", AppConstants.packageName));
                    try {
                        // Takes the header out of the container it currently sits in before it is
                        // set again as the parallax header; a failure here is logged and the
                        // header is set anyway.
                        this.this$1.this$0.lstYouTubeSongs.headerContainer.removeView((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    this.this$1.this$0.lstYouTubeSongs.setParallaxHeader((RelativeLayout) this.this$1.this$0.imgPlaylistArt.getParent());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                this.this$1.this$0.txtActionBarTitle.setText(this.this$1.playlistName);
                this.this$1.this$0.txtEmpty.setText(this.this$1.this$0.getString(R.string.music_services__emptytext___no_music_found_please_check_your_data_connection_and_try_again));
                if (this.this$1.this$0.lstYouTubeSongs != null) {
                    this.this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                }
                // The old logo listener is cleared first, so only one of the two handlers below
                // stays attached.
                this.this$1.this$0.customActionBarLogo.setOnClickListener(null);
                // When a back action is wanted, the logo tap and the back-press runnable both get
                // the saved list. Otherwise the back-press runnable is cleared.
                if (this.this$1.setBackAction) {
                    this.this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$47$4$3(this, savedYoutubeList));
                    this.this$1.this$0.runnableOnBackPressed = new MusicServices$47$4$4(this, savedYoutubeList);
                } else {
                    this.this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$47$4$5(this));
                    this.this$1.this$0.runnableOnBackPressed = null;
                }
                // Empty only if there are no media items and the current adapter holds no items
                // either. Here the list is hidden and the message shown, and the return still
                // passes through the finally block.
                if ((MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0) && (this.this$1.this$0.lstYouTubeSongs.getAdapter() == null || !(this.this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) || ((MusicServices.SongListAdapter2) this.this$1.this$0.lstYouTubeSongs.getAdapter()).items == null || ((MusicServices.SongListAdapter2) this.this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() <= 0)) {
                    this.this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                    this.this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                MusicServices.SongListAdapter2 songAdapter;
                // With no adapter yet, a new one is built; otherwise the media items are appended
                // to the existing one.
                if (this.this$1.this$0.lstYouTubeSongs != null && this.this$1.this$0.lstYouTubeSongs.getAdapter() == null) {
                    // A new linear layout manager is installed whether the previous one was
                    // missing, a grid, or anything else.
                    if (this.this$1.this$0.mRecyclerLayoutManager == null || (this.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                        this.this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                    } else {
                        this.this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                    }
                    this.this$1.this$0.lstYouTubeSongs.setLayoutManager(this.this$1.this$0.mRecyclerLayoutManager);
                    songAdapter = this.this$1.this$0.new SongListAdapter2(this.this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                    this.this$1.this$0.lstYouTubeSongs.setAdapter(songAdapter);
                    this.this$1.this$0.registerForContextMenu(this.this$1.this$0.lstYouTubeSongs);
                    try {
                        // The previous touch helper is detached first, so the old callback is not
                        // left on the recycler view next to the new one.
                        if (this.this$1.this$0.touchHelperLocal != null) {
                            this.this$1.this$0.touchHelperLocal.attachToRecyclerView(null);
                        }
                        // Drag and swipe callbacks are bound to the adapter just created.
                        this.this$1.this$0.touchHelperLocal = new ItemTouchHelper(new TouchCallback(songAdapter));
                        this.this$1.this$0.touchHelperLocal.attachToRecyclerView(this.this$1.this$0.lstYouTubeSongs.recyclerView);
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                } else {
                    try {
                        // Each media item is appended in order; a failure partway through leaves
                        // the earlier items added.
                        for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
                            ((MusicServices.SongListAdapter2) this.this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                        }
                    } catch (Exception e222) {
                        e222.printStackTrace();
                    } finally {
                        // Runs in finally, so even a partial append is redrawn.
                        try {
                            ((MusicServices.SongListAdapter2) this.this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        } catch (Exception e2222) {
                            e2222.printStackTrace();
                        }
                    }
                }
                // Click and long-click handlers are attached on both paths, after the adapter is
                // in place.
                ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this.this$1.this$0.lstYouTubeSongs.recyclerView);
                itemClickSupport.setOnItemClickListener(new MusicServices$47$4$6(this));
                itemClickSupport.setOnItemLongClickListener(new MusicServices$47$4$7(this));
                this.this$1.this$0.lstYouTubeSongs.setOnScrollListener(new MusicServices$47$4$8(this));
                this.this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                this.this$1.this$0.txtEmpty.setVisibility(View.GONE);
                // A further action runs 2 seconds after the list is shown.
                this.this$1.this$0.mHandler.postDelayed(new MusicServices$47$4$9(this), 2000L);
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // This runs on every exit path, including the empty-list return and caught
                // exceptions, so loadingMore is cleared unless finalizeListViewFunctions itself
                // throws.
                this.this$1.this$0.finalizeListViewFunctions(this.this$1.shouldRestore, mode);
                MusicServices.loadingMore = false;
            }
        }
    }
