/*
 * Records the scroll position and scroll phase of one horizontal list on the discover screen into
 * fields shared with the MusicServices activity. onScrolled stores the number of attached item
 * views and the latest vertical delta in static fields of MusicServices. onScrollStateChanged
 * drives the activity's mBusy flag. Going idle clears mBusy and notifies the list views, while
 * dragging or settling saves the first visible position into MusicServices.lastVisibleTrack only
 * when mBusy was false, then sets mBusy.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

/**
 * Scroll listener of the horizontal lists on the discover screen.
 */
class MusicServices$57$4$5 extends RecyclerView.OnScrollListener {
    /**
     * Enclosing runnable; the chain this$2.this$1.this$0 reaches the MusicServices activity whose
     * fields are read and written here.
     */
    final MusicServices$57$4 this$2;

    MusicServices$57$4$5(MusicServices$57$4 outer) {
        this$2 = outer;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            // Both stay 0 when the shared layout manager is neither wrapper type.
            int firstVisibleItem = 0;
            int totalItemCount = 0;

            // The child count comes from the RecyclerView's own layout manager and counts only
            // attached item views, while the positions below come from the activity's shared
            // mRecyclerLayoutManager.
            final int visibleItemCount = recyclerView.getLayoutManager().getChildCount();

            // The grid wrapper is tested first, so a manager that matched both types would be read
            // as a grid.
            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                firstVisibleItem = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                        .findFirstVisibleItemPosition();
                totalItemCount = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                        .getItemCount();
            } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                firstVisibleItem = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                        .findFirstVisibleItemPosition();
                totalItemCount = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager)
                        .getItemCount();
            }

            MusicServices.visibleListItems = visibleItemCount;
            // The raw pixel delta dy is stored here, not a RecyclerView SCROLL_STATE_ constant; it
            // is positive when the list content moves up.
            MusicServices.recycleViewScrollState = dy;

            BoomService.AppLogger.debug("RecycleView\u00a0Adapter",
                    "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
        } catch (Exception e) {
            // Any failure while reading positions is only printed, so the scroll callback returns
            // normally.
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        try {
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Idle means the scroll has ended; clearing mBusy before the call means
                    // notifyListViews always receives false here.
                    this$2.this$1.this$0.mBusy = false;

                    if (!this$2.this$1.this$0.mBusy) {
                        MusicServices.notifyListViews(view, this$2.this$1.this$0.mBusy);
                    }

                    try {
                        // The fast-scroll overlay's parent is hidden only in grid mode; the inner
                        // try makes a failure here always print, which the outer handler does only
                        // when BoomService.isLoggable is false.
                        if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            ((ViewGroup) this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    try {
                        // Remember the first visible item when a scroll starts
                        if (!this$2.this$1.this$0.mBusy) {
                            // For a drag that turns into a fling, DRAGGING saves the position and
                            // sets mBusy, so the SETTLING that follows skips the capture and
                            // lastVisibleTrack keeps the position from the start of the gesture.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this$2.this$1.this$0.mBusy = true;
                    // The fling marker is reset at the start of each drag.
                    MusicServices.mWasFling = false;

                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    try {
                        // mBusy is false here only when no drag or settle happened since the last
                        // idle state.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unlike dragging, settling leaves mWasFling as it is.
                    this$2.this$1.this$0.mBusy = true;

                    break;
            }
        } catch (Exception e) {
            // Exceptions from the whole switch are printed only when BoomService.isLoggable is
            // false.
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
