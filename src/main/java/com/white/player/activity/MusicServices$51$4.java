/*
 * Runnable posted to the activity's handler after MusicServices$51 has filled
 * MediaArtHelper.mediaItems with playlist entries; it rebuilds the "my playlists" screen on that
 * handler's thread. It saves the activity state, clears the list view, and sets the title and
 * empty text. It then either creates a SongListAdapter2 with a grid or linear layout manager, or
 * appends the new items to the adapter already attached. Next it attaches click, long-click and
 * scroll listeners and switches between the list and the empty text. The finally block always
 * passes the restore flag and the captured scroll position to finalizeListViewFunctions and clears
 * MusicServices.loadingMore.
 */
package com.white.player.activity;

import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

    /**
     * scrollPosition is MusicServices.lastScrollPosition as read by the loading thread just before
     * it posted this Runnable.
     */
    class MusicServices$51$4 implements Runnable {
        final MusicServices$51 this$1;
        final int scrollPosition;

        MusicServices$51$4(MusicServices$51 outer, int scrollPosition) {
            this$1 = outer;
            this.scrollPosition = scrollPosition;
        }

        @Override
        public void run() {
            try {
                // -8 equals Process.THREAD_PRIORITY_URGENT_DISPLAY; it applies to the thread
                // running the handler and stays in effect after run returns.
                android.os.Process.setThreadPriority(-8);
                // The search string, page token and a "restore" marker are saved under
                // "discoverPlaylists", the same key the loading thread uses for its playlist
                // cache.
                Object[] savedInstanceState = {this$1.val$searchString, this$1.val$pageToken, "restore"};
                this$1.this$0.saveActivityState(false, "discoverPlaylists", savedInstanceState, 0);
                this$1.this$0.listViewCleanUps();
                if (this$1.this$0.adView != null) {
                    this$1.this$0.adView.loadAd();
                }
                this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar___my_playlists));
                this$1.this$0.txtEmpty.setText(this$1.this$0.getString(R.string.music_services__emptytext___no_playlists_found_for_this_account));
                if (this$1.this$0.lstYouTubeSongs != null) {
                    this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                }
                // Clearing first and then setting the listener replaces any logo click handler
                // left by an earlier screen.
                this$1.this$0.customActionBarLogo.setOnClickListener(null);
                this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$51$4$1(this));
                // The list is shown when new items exist or the current SongListAdapter2 still has
                // items; otherwise the empty text is shown.
                if (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0
                        || this$1.this$0.lstYouTubeSongs.getAdapter() != null
                        && this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2
                        && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null
                        && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() > 0) {
                    // No adapter yet means this is the first page, so a layout manager and adapter
                    // are created; otherwise the new page is appended.
                    if (this$1.this$0.lstYouTubeSongs != null && this$1.this$0.lstYouTubeSongs.getAdapter() == null) {
                        // The grid is used only when the screen size class isn't 1 and
                        // show_simple_lists is false; the default of true gives a linear list when
                        // the preference is unset.
                        if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) != 1
                                && !AppConstants.preferences.getBoolean("show_simple_lists", true)) {
                            int gridSpan = this$1.this$0.getGridSpan();
                            if (this$1.this$0.mRecyclerLayoutManager != null
                                    && !(this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
                                this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                            } else {
                                this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                            }
                            // setHasFixedSize(true) lets RecyclerView skip re-measuring itself
                            // when items change.
                            this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                            this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                        } else {
                            if (this$1.this$0.mRecyclerLayoutManager != null
                                    && !(this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                                this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                            } else {
                                this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                            }
                            this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                            this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                        }
                        // The adapter is built on the activity's globalContext and the current
                        // MediaArtHelper.mediaItems list.
                        MusicServices.SongListAdapter2 adapter = this$1.this$0.new SongListAdapter2(this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                        this$1.this$0.lstYouTubeSongs.recyclerView.setAdapter(adapter);
                        // Long-pressing the list can then open the activity's context menu.
                        this$1.this$0.registerForContextMenu(this$1.this$0.lstYouTubeSongs);
                    } else {
                        // Append the new items to the adapter already in place
                        try {
                            // This assumes the current adapter is a SongListAdapter2; any other
                            // type throws ClassCastException, which the catch takes, and the
                            // notify then fails the same way.
                            for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
                                ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Notifying in finally shows the items added before any failure in the
                            // loop.
                            try {
                                ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Listeners are attached again on every run, one each for item click, item
                    // long-click and scrolling.
                    ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.this$0.lstYouTubeSongs.recyclerView);
                    itemClickSupport.setOnItemClickListener(new MusicServices$51$4$2(this));
                    itemClickSupport.setOnItemLongClickListener(new MusicServices$51$4$3(this));
                    this$1.this$0.lstYouTubeSongs.setOnScrollListener(new MusicServices$51$4$4(this));
                    this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                    this$1.this$0.txtEmpty.setVisibility(View.GONE);
                } else {
                    // No new items and no populated SongListAdapter2, so the empty text replaces
                    // the list.
                    this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                    this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // After any failure the menu layout is also closed, with its own catch so the
                // finally block still runs.
                e.printStackTrace();
                try {
                    this$1.this$0.menuLayout.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } finally {
                // This runs on success, failure and both return paths, so loadingMore is always
                // cleared once this Runnable runs.
                this$1.this$0.finalizeListViewFunctions(this$1.val$shouldRestore, scrollPosition);
                MusicServices.loadingMore = false;
            }
        }
    }
