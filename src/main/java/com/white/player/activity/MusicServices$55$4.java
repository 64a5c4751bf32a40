/*
 * Runnable that refreshes the music discovery screen to show the results held in
 * MediaArtHelper.mediaItems. It saves the search parameters, resets the list views, reloads the
 * ad, and sets the title and empty-state text from the search string and MusicServices.musicType.
 * When results exist, it either attaches a new SongListAdapter2 with a grid or linear layout, or
 * appends mediaItems to the adapter already attached. It then wires the tap, long-press and scroll
 * listeners; with no results it shows txtEmpty instead of the list. Whatever happens, the finally
 * block runs finalizeListViewFunctions and clears MusicServices.loadingMore.
 */
package com.white.player.activity;

import android.content.res.Configuration;
import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$55$4 implements Runnable {

    final MusicServices$55 this$1;

    final /* synthetic */ int val$position;

    MusicServices$55$4(MusicServices$55 this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    public void run() {
        try {


            // Raises the calling thread to THREAD_PRIORITY_URGENT_DISPLAY before the view updates
            // below.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

            // save state of search activity
            Object[] params = new Object[]{this$1.val$searchString, this$1.val$pageToken, "restore"};

            // State is saved before any cleanup, so the stored query and page token reflect this
            // search even if a later step throws.
            this$1.this$0.saveActivityState(false, "discoverNewMusic", params, 0);

            this$1.this$0.listViewCleanUps();

            if (this$1.this$0.adView != null) {
                this$1.this$0.adView.loadAd();
            }

            // finalize string if user has searched for an item
            if (this$1.val$searchString.equalsIgnoreCase("")) {
                // Title choice for an empty search: a musicType containing "remix" wins, then
                // "old" (with "video" also present giving the literal "Classic Videos"), otherwise
                // the latest-tracks title; for example "oldvideo" gives "Classic Videos".
                if (MusicServices.musicType.contains("remix")) {
                    this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar__latest_remixes));
                } else if (MusicServices.musicType.contains("old")) {
                    if (MusicServices.musicType.contains("video")) {
                        this$1.this$0.txtActionBarTitle.setText("Classic Videos");
                    } else {
                        this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar__timeless_classics));
                    }

                } else {
                    this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar__latest_tracks));
                }
            } else {
                // A non-empty search shows the results-for prefix followed by the raw search
                // string.
                this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar__results_for) + this$1.val$searchString);
            }

            this$1.this$0.txtEmpty.setText(this$1.this$0.getString(R.string.music_services__emptytext___no_music_found_please_check_your_data_connection_and_try_again));

            if (this$1.this$0.lstYouTubeSongs != null) {
                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }

            this$1.this$0.customActionBarLogo.setOnClickListener(null);
            // The listener is cleared and then replaced, so tapping the logo toggles menuLayout
            // through MusicServices$55$4$1.
            this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$55$4$1(this));

            // update the adapter and notify the view of changes
            if (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0 || (this$1.this$0.lstYouTubeSongs.getAdapter() != null && this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() > 0)) {
                // This branch runs when either the global mediaItems list is non-empty or the
                // attached adapter already holds items, since && binds tighter than ||; both
                // logging blocks catch the exception thrown when no adapter is attached.
                try {
                    BoomService.AppLogger.debug("MusicServices", "discoverNewMusic Search complete, youTubeTracklist: " + ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items, true, true);
                    if (((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null) {
                        BoomService.AppLogger.debug("MusicServices", "discoverNewMusic Search complete, youTubeTracklist size: " + ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items.size(), false, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    BoomService.AppLogger.debug("MusicServices", "discoverNewMusic Search complete, AudioController.youTubeTracklist: " + MediaArtHelper.mediaItems, true, true);
                    if (((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null) {
                        BoomService.AppLogger.debug("MusicServices", "discoverNewMusic Search complete, AudioController.youTubeTracklist size: " + MediaArtHelper.mediaItems.size(), false, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // if not already attached, now is the time to add the adapter to the grid view

                if (this$1.this$0.lstYouTubeSongs != null && this$1.this$0.lstYouTubeSongs.getAdapter() == null) {
                    // A grid is used only when the screen size class is not SMALL and
                    // show_simple_lists is false; the preference defaults to true, so a missing
                    // setting gives a linear list.
                    if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) != Configuration.SCREENLAYOUT_SIZE_SMALL && !AppConstants.preferences.getBoolean("show_simple_lists", true)) {

                        // setup grid layout properties
                        int optimalGridSpan = this$1.this$0.getGridSpan();

                        // mRecyclerLayoutManager is replaced in both branches, and the scroll
                        // listener later casts it by type, so it must match the manager set on the
                        // list.
                        if (this$1.this$0.mRecyclerLayoutManager != null && !(this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
                            this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), optimalGridSpan);
                        } else {
                            this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), optimalGridSpan);
                        }

                        this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                        this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                    } else { // use linear layout
                        if (this$1.this$0.mRecyclerLayoutManager != null && !(this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                            this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        } else {
                            this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                        this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                    }

                    // The adapter is created as an inner instance of the MusicServices object and
                    // receives MediaArtHelper.mediaItems as its list.
                    MusicServices.SongListAdapter2 adapter = this$1.this$0.new SongListAdapter2(this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                    this$1.this$0.lstYouTubeSongs.setAdapter(adapter);


                    // Context-menu registration happens only when the adapter is first attached.
                    this$1.this$0.registerForContextMenu(this$1.this$0.lstYouTubeSongs);
                } else {
                    try {
                        // Each entry of mediaItems is appended in order; if one add throws, the
                        // rest are skipped, but the finally block still calls notifyDataSetChanged
                        // so the view reflects what was added.
                        for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
                            ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }

                }

                // Listeners are set on every run, in both the new-adapter and append paths, so the
                // tap, long-press and paging handlers refer to this runnable and its search
                // string.
                ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.this$0.lstYouTubeSongs.recyclerView);
                itemClickSupport.setOnItemClickListener(new MusicServices$55$4$2(this));
                itemClickSupport.setOnItemLongClickListener(new MusicServices$55$4$3(this));
                this$1.this$0.lstYouTubeSongs.setOnScrollListener(new MusicServices$55$4$4(this));

                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                this$1.this$0.txtEmpty.setVisibility(View.GONE);
            } else {
                // Empty results hide the list and show txtEmpty; the logging below reads the
                // adapter, which may be absent, so its exceptions are caught and printed.
                this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
                try {
                    BoomService.AppLogger.warn("MusicServices", "discoverNewMusic Search Results empty, youTubeTracklist: " + ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items, true, true);
                    if (((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null) {
                        BoomService.AppLogger.warn("MusicServices", "discoverNewMusic Search Results empty, youTubeTracklist size: " + ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items.size(), false, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    BoomService.AppLogger.warn("MusicServices", "discoverNewMusic Search Results empty, AudioController.youTubeTracklist: " + MediaArtHelper.mediaItems, true, true);
                    if (((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null) {
                        BoomService.AppLogger.warn("MusicServices", "discoverNewMusic Search Results empty, AudioController.youTubeTracklist size: " + MediaArtHelper.mediaItems.size(), false, true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            // Runs after success or failure with the captured position and the shouldRestore flag,
            // so list finalization never depends on results having been found.
            this$1.this$0.finalizeListViewFunctions(this$1.val$shouldRestore, val$position);

            try {
                // Clearing loadingMore here re-enables the scroll listener's page-request check,
                // even when this run failed.
                MusicServices.loadingMore = false;
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }


        }
    }
}
