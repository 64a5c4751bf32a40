/*
 * Scroll listener for the search result list. onScrolled copies the visible-item count and the
 * last scroll delta into static MusicServices fields. On reaching the last item it asks
 * discoverNewVideos for the next page, guarded by loadingMore, a page counter, the search string
 * and loadedFromDatabase. onScrollStateChanged keeps mBusy in step with RecyclerView's idle,
 * dragging and settling states. It remembers the first visible position when scrolling starts and
 * refreshes the list views when scrolling stops.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

// MusicServices$44$4$4 - Scroll listener for searches
        class MusicServices$44$4$4 extends RecyclerView.OnScrollListener {
            final MusicServices$44$4 this$2;

            @Override
            public void onScrolled(RecyclerView _rV, int dx, int dy) {

                try {
                    // getChildCount counts only attached child views, so this is the number of
                    // rows currently laid out on screen, including partly visible ones.
                    int visibleItemCount = _rV.getLayoutManager()
                            .getChildCount();
                    int firstVisibleItem = 0;
                    int totalItemCount = 0;
                    int lastInScreen;
                    // Only the two wrapper managers are handled; any other manager leaves first
                    // and total at 0, so lastInScreen equals the visible count and no paging
                    // happens.
                    if (this$2.this$1.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                        firstVisibleItem = ((GridLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                .findFirstVisibleItemPosition();
                        totalItemCount = ((GridLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                .getItemCount();

                    } else if (this$2.this$1.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                        firstVisibleItem = ((LinearLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                .findFirstVisibleItemPosition();
                        totalItemCount = ((LinearLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                .getItemCount();
                    }
                    // Example: first visible 17 and 3 on screen give lastInScreen 20; with 20
                    // items that equals the total, so the end is reached.
                    lastInScreen = firstVisibleItem + visibleItemCount;

                    MusicServices.visibleListItems = visibleItemCount;
                    // dy is this event's vertical delta in pixels, positive when scrolling toward
                    // the end of the list.
                    MusicServices.recycleViewScrollState = dy;

                    BoomService.AppLogger.debug("RecycleView\u00a0Adapter",
                            "recycleViewScrollState: "
                                    + MusicServices.recycleViewScrollState, false, true);
                    // Fetch more items if we've hit the bottom
                    if (lastInScreen == totalItemCount && totalItemCount > 1) {
                        try {
                            // A fetch happens only when no load is running, fewer than 10 pages
                            // have been requested, the search string is empty and the list was not
                            // loaded from the database; each request adds 1 to pageNumTracker, so
                            // paging stops once it reaches 10.
                            if (!MusicServices.loadingMore
                                    && MusicServices.pageNumTracker < 10L
                                    && this$2.this$1.val$searchString.equalsIgnoreCase("")
                                    && !this$2.this$1.services.loadedFromDatabase) {
                                // When the last searchResponse carries a next-page token it is
                                // passed on; otherwise an empty token is sent.
                                if (this$2.this$1.services.searchResponse != null
                                        && this$2.this$1.services.searchResponse
                                        .getNextPageToken() != null) {
                                    MusicServices.pageNumTracker += 1;
                                    this$2.this$1.services.discoverNewVideos(this$2.this$1.val$searchString,
                                            this$2.this$1.services.searchResponse
                                                    .getNextPageToken(), false);

                                } else {
                                    MusicServices.pageNumTracker += 1;
                                    this$2.this$1.services.discoverNewVideos(this$2.this$1.val$searchString, "",
                                            false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView _rV, int newState) {
                // Detect whether or not the user is scrolling
                try {
                    // These are RecyclerView scroll states: 0 idle, 1 dragging, 2 settling.
                    switch (newState) {
                    case 0: {
                        try {
                            // mBusy is set to false just before the test, so notifyListViews runs
                            // on each transition to idle.
                            this$2.this$1.services.mBusy = false;
                            if (!this$2.this$1.services.mBusy)
                                MusicServices.notifyListViews(_rV, this$2.this$1.services.mBusy);
                            try {
                                // txtScrollOverlay's parent is hidden on idle only when the grid
                                // manager is in use.
                                if (this$2.this$1.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                    ((ViewGroup) this$2.this$1.services.txtScrollOverlay
                                            .getParent())
                                            .setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (!BoomService.isLoggable)
                                e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            try {
                                // The first visible position is saved only when scrolling starts
                                // from a non-busy state, so a drag that interrupts a settle keeps
                                // the position saved earlier.
                                if (!this$2.this$1.services.mBusy) {
                                    if (this$2.this$1.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                        MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                                .findFirstVisibleItemPosition();
                                    } else if (this$2.this$1.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                        MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                                .findFirstVisibleItemPosition();
                                    }
                                    BoomService.AppLogger.info(
                                            "RecycleView\u00a0Adapter",
                                            "findFirstVisibleItemPosition (lastVisibleTrack): "
                                                    + MusicServices.lastVisibleTrack, false,
                                            true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this$2.this$1.services.mBusy = true;
                            // mWasFling is reset to false at the start of every drag.
                            MusicServices.mWasFling = false;
                        } catch (Exception e) {
                            if (!BoomService.isLoggable)
                                e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            // A settle that follows a drag finds mBusy already true and keeps the
                            // saved position; a settle that starts from idle, as with a
                            // programmatic smooth scroll, records it.
                            if (!this$2.this$1.services.mBusy) {
                                if (this$2.this$1.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                    MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                            .findFirstVisibleItemPosition();
                                } else if (this$2.this$1.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                    MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.services.mRecyclerLayoutManager)
                                            .findFirstVisibleItemPosition();
                                }
                                BoomService.AppLogger
                                        .info("RecycleView\u00a0Adapter",
                                                "findFirstVisibleItemPosition (lastVisibleTrack): "
                                                        + MusicServices.lastVisibleTrack,
                                                false, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        this$2.this$1.services.mBusy = true;
                        break;
                    }
                    }
                } catch (Exception e) {
                    if (!BoomService.isLoggable)
                        e.printStackTrace();
                }

            }

            MusicServices$44$4$4(MusicServices$44$4 outer) {
                super();
                this$2 = outer;

            }
        }
