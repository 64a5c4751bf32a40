/*
 * Scroll listener for the playlist RecyclerView that MusicServices$51$4 builds. On each scroll
 * step it stores the number of attached rows and the vertical scroll amount in static fields of
 * MusicServices. On scroll-state changes it toggles the activity's mBusy flag and notifies list
 * views when scrolling stops. The first visible position comes from whichever wrapper the activity
 * holds in mRecyclerLayoutManager, grid or linear, so the listener works with both layouts that
 * MusicServices$51$4.run may choose. It saves that position as MusicServices.lastVisibleTrack when
 * scrolling starts from rest, and catches and prints exceptions instead of throwing them.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

    /**
     * Holds only a link back to the Runnable that installed it; all state it reads and writes
     * lives on MusicServices and its instance.
     */
    class MusicServices$51$4$4 extends RecyclerView.OnScrollListener {
        final MusicServices$51$4 this$2;

        MusicServices$51$4$4(MusicServices$51$4 outer) {
            this$2 = outer;
        }

        /**
         * RecyclerView calls this with the horizontal and vertical scroll amounts; the third
         * argument is the vertical amount and is stored as MusicServices.recycleViewScrollState.
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int recycleViewScrollState) {
            try {
                int itemCount = 0;
                // The number of child views the layout manager has attached, which is roughly the
                // number of visible rows.
                int childCount = view.getLayoutManager().getChildCount();
                int findFirstVisibleItemPosition;
                if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                    findFirstVisibleItemPosition = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                            .findFirstVisibleItemPosition();
                    itemCount = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
                } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                    findFirstVisibleItemPosition = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                            .findFirstVisibleItemPosition();
                    itemCount = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
                } else {
                    // Any other layout manager gives position 0 and leaves itemCount at 0, so the
                    // end-of-list test below can't pass.
                    findFirstVisibleItemPosition = 0;
                }
                // One past the last visible index: with the first visible item at 40 and 10
                // children this is 50, which equals itemCount when a 50-item list shows its end.
                int lastVisiblePosition = findFirstVisibleItemPosition + childCount;
                MusicServices.visibleListItems = childCount;
                MusicServices.recycleViewScrollState = recycleViewScrollState;
                BoomService.AppLogger.debug("RecycleView\u00a0Adapter",
                        "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
                // itemCount > 1 keeps empty and single-item lists from counting as reaching the
                // end.
                if (lastVisiblePosition == itemCount && itemCount > 1) {
                    try {
                        boolean isLoadingMore = MusicServices.loadingMore;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The states are the RecyclerView scroll states: 0 idle, 1 dragging, 2 settling after a
         * fling.
         */
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            Exception error;
            switch (newState) {
                case 0:
                    try {
                        // Scrolling has stopped, so the busy flag is cleared and list views are
                        // told to refresh with mBusy false.
                        this$2.this$1.this$0.mBusy = false;
                        if (!this$2.this$1.this$0.mBusy) {
                            MusicServices.notifyListViews(view, this$2.this$1.this$0.mBusy);
                        }
                        try {
                            // Only the grid layout hides the parent of the scroll overlay text
                            // when scrolling stops.
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                ((ViewGroup) this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                            }
                            // The returns here and in the other cases make the trailing print run
                            // only for an exception that reached a break.
                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    } catch (Exception e1) {
                        error = e1;
                        break;
                    }
                case 1:
                    try {
                        boolean isGrid = this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                        try {
                            // The position is recorded only on the first move out of idle; mBusy
                            // is set true right after and is cleared only in case 0, so later
                            // drags or flings in the same gesture keep the first value.
                            if (!this$2.this$1.this$0.mBusy) {
                                if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                    MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                                            .findFirstVisibleItemPosition();
                                } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                    MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                                            .findFirstVisibleItemPosition();
                                }
                                BoomService.AppLogger.info("RecycleView\u00a0Adapter",
                                        "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack,
                                        false, true);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // mBusy is set even if reading the position failed, so the idle case is
                        // still needed to clear it.
                        this$2.this$1.this$0.mBusy = true;
                        // A drag starts, so any earlier fling marker is cleared.
                        MusicServices.mWasFling = false;
                        return;
                    } catch (Exception e1) {
                        error = e1;
                        break;
                    }
                // Settling after a fling records the position the same way as a drag, but leaves
                // mWasFling alone.
                case 2:
                    try {
                        if (!this$2.this$1.this$0.mBusy) {
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                                        .findFirstVisibleItemPosition();
                            } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                                        .findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.info("RecycleView\u00a0Adapter",
                                    "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack,
                                    false, true);
                        }
                    } catch (Exception e1) {
                        try {
                            e1.printStackTrace();
                        } catch (Exception e2) {
                            error = e2;
                            break;
                        }
                    }
                    try {
                        this$2.this$1.this$0.mBusy = true;
                        return;
                    } catch (Exception e1) {
                        error = e1;
                        break;
                    }
                // Other state values are ignored.
                default:
                    return;
            }
            // An exception captured through a break is printed only when BoomService.isLoggable is
            // false.
            if (!BoomService.isLoggable) {
                error.printStackTrace();
            }
        }
    }
