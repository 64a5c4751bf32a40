/*
 * Runnable that puts a fetched page of YouTube playlist videos into the activity's list. It saves
 * the activity state so the discoverYouTubeVideos call can be repeated, resets the list views,
 * reloads the ad and sets the title and empty-list text. If the list has no adapter yet, it builds
 * a layout manager and a new SongListAdapter2 from MediaArtHelper.mediaItems; otherwise it appends
 * those items to the existing adapter. It then attaches the tap, long-press and scroll listeners.
 * In finally it always completes list setup, clears loadingMore and requests garbage collection.
 */
package com.white.player.activity;

import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$46$5 implements Runnable {
    final YouTubePlaylistFetcher parent;

    final int val$position;

    MusicServices$46$5(YouTubePlaylistFetcher musicServices$46$, int i) {
        parent = musicServices$46$;
        val$position = i;
    }

    @Override
    public void run() {
        try {
            // In Android priorities a lower number means a higher priority, so -8 runs this thread
            // ahead of threads at the default of 0.
            android.os.Process.setThreadPriority(-8);
            // Playlist id, page token and the "restore" marker are stored as the arguments for
            // repeating this fetch.
            parent.musicServices.saveActivityState(false, "discoverYouTubeVideos", new Object[]{parent.playlistId, parent.pageToken, "restore"}, 0);
            parent.musicServices.listViewCleanUps();
            if (parent.musicServices.adView != null) {
                parent.musicServices.adView.loadAd();
            }
            parent.musicServices.txtActionBarTitle.setText(parent.musicServices.getString(R.string.music_services__titlebar__featured_videos));
            parent.musicServices.txtEmpty.setText(parent.musicServices.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again));
            if (parent.musicServices.lstYouTubeSongs != null) {
                parent.musicServices.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }
            // The old listener is cleared before the new one is set, so the logo toggles the menu
            // layout on this screen.
            parent.musicServices.customActionBarLogo.setOnClickListener(null);
            parent.musicServices.customActionBarLogo.setOnClickListener(new MusicServices$46$5$1(this));
            // The list is filled when the new page has items or the adapter already holds items
            // from earlier pages. The empty text is shown only when both are empty.
            if ((MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) || (parent.musicServices.lstYouTubeSongs.getAdapter() != null && (parent.musicServices.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) && ((MusicServices.SongListAdapter2) parent.musicServices.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) parent.musicServices.lstYouTubeSongs.getAdapter()).items.size() > 0)) {
                // A null adapter means the list is being filled for the first time; otherwise the
                // new page is appended to the current adapter.
                if (parent.musicServices.lstYouTubeSongs != null && parent.musicServices.lstYouTubeSongs.getAdapter() == null) {
                    // A plain vertical list is used on screen size class 1, or when
                    // show_simple_lists is set; that setting counts as true when missing.
                    // Otherwise a grid with the activity's span is used.
                    if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) == 1 || AppConstants.preferences.getBoolean("show_simple_lists", true)) {
                        if (parent.musicServices.mRecyclerLayoutManager == null || (parent.musicServices.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
                            parent.musicServices.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        } else {
                            parent.musicServices.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        parent.musicServices.lstYouTubeSongs.setLayoutManager(parent.musicServices.mRecyclerLayoutManager);
                        parent.musicServices.lstYouTubeSongs.setHasFixedSize(true);
                    } else {
                        int gridSpan = parent.musicServices.getGridSpan();
                        if (parent.musicServices.mRecyclerLayoutManager == null || (parent.musicServices.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
                            parent.musicServices.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                        } else {
                            parent.musicServices.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                        }
                        parent.musicServices.lstYouTubeSongs.setLayoutManager(parent.musicServices.mRecyclerLayoutManager);
                        parent.musicServices.lstYouTubeSongs.setHasFixedSize(true);
                    }
                    // The adapter takes the application context and the shared mediaItems list.
                    MusicServices.SongListAdapter2 songListAdapter2 = parent.musicServices.new SongListAdapter2(parent.musicServices.globalContext.getApplicationContext(), MediaArtHelper.mediaItems);
                    parent.musicServices.lstYouTubeSongs.setAdapter(songListAdapter2);
                    parent.musicServices.registerForContextMenu(parent.musicServices.lstYouTubeSongs);
                } else {
                    try {
                        // Items are appended one at a time. If a failure happens partway, finally
                        // still calls notifyDataSetChanged, so the rows added so far are
                        // displayed.
                        for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
                            ((MusicServices.SongListAdapter2) parent.musicServices.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        try {
                            ((MusicServices.SongListAdapter2) parent.musicServices.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                // Click support is attached to the wrapper's inner recyclerView. Each listener
                // gets this runnable, which gives it the activity and the playlist id.
                ItemClickSupport clickSupport = ItemClickSupport.addTo(parent.musicServices.lstYouTubeSongs.recyclerView);
                clickSupport.setOnItemClickListener(new MusicServices$46$5$2(this));
                clickSupport.setOnItemLongClickListener(new MusicServices$46$5$3(this));
                parent.musicServices.lstYouTubeSongs.setOnScrollListener(new MusicServices$46$5$4(this));
                parent.musicServices.lstYouTubeSongs.setVisibility(View.VISIBLE);
                parent.musicServices.txtEmpty.setVisibility(View.GONE);
            } else {
                // There is nothing to show, so the list is hidden and the empty text set above
                // takes its place.
                parent.musicServices.lstYouTubeSongs.setVisibility(View.GONE);
                parent.musicServices.txtEmpty.setVisibility(View.VISIBLE);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        } catch (Exception e22) {
            e22.printStackTrace();
        } finally {
            // This runs whether or not building succeeded. Setup finishes with the restore flag
            // and position, and loadingMore is cleared so the scroll listener can ask for the next
            // page.
            parent.musicServices.finalizeListViewFunctions(parent.shouldRestore, val$position);
            MusicServices.loadingMore = false;
            // Both calls only ask the runtime for a collection; neither forces one to happen.
            Runtime.getRuntime().gc();
            System.gc();
        }
    }
}
