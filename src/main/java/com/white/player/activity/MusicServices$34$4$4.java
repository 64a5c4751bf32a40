/*
 * Scroll listener for lstYouTubeSongs that keeps the activity's scroll bookkeeping in step with
 * the list. onScrolled stores the laid-out child count and the last vertical delta in static
 * MusicServices fields. onScrollStateChanged drives mBusy: when a drag or fling starts, it records
 * the first visible position (only if the list is not already busy) and sets mBusy. Once the list
 * comes to rest, it clears mBusy, saves state, refreshes the visible rows and hides the grid
 * scroll overlay.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$34$4$4
extends RecyclerView.OnScrollListener {
    final MusicServices$34$4 this$2;
    int scrollY = 0;

    MusicServices$34$4$4(MusicServices$34$4 outer) {
        this$2 = outer;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            // getChildCount counts the views currently attached by the layout manager, not the
            // adapter's item count.
            MusicServices.visibleListItems = recyclerView.getLayoutManager().getChildCount();
            // Stores dy, the vertical delta of this event (positive when scrolling toward the
            // end), not a scroll-state constant.
            MusicServices.recycleViewScrollState = dy;
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            this.scrollY = recyclerView.getScrollY();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Exception exception;
        // Cases are RecyclerView scroll states: 0 idle, 1 dragging, 2 settling; any other value
        // returns at once.
        switch (newState) {
            case 0:
                try {
                    // The check below reads mBusy again after saveActivityState, so rows are
                    // refreshed only if that call has not set it back.
                    this$2.this$1.this$0.mBusy = false;
                    try {
                        this$2.this$1.this$0.saveActivityState(true, "getFavourites", null, 0);
                    }
                    catch (Exception saveException) {
                        saveException.printStackTrace();
                    }
                    if (!this$2.this$1.this$0.mBusy) {
                        MusicServices.notifyListViews(recyclerView, this$2.this$1.this$0.mBusy);
                    }
                    try {
                        // In grid layout, the scroll overlay's parent is hidden once scrolling
                        // stops; linear layout leaves it as it is.
                        if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            ((ViewGroup)this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                        }
                        return;
                    }
                    catch (Exception overlayException) {
                        overlayException.printStackTrace();
                        return;
                    }
                }
                catch (Exception stateException) {
                    // Failures in a case leave the switch through break and fall through to the
                    // shared logging at the end.
                    exception = stateException;
                    break;
                }
            case 1:
                try {
                    boolean isGridLayout = this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                    try {
                        // Captures lastVisibleTrack only on the switch into busy; a drag that
                        // starts while a fling still has mBusy set keeps the earlier position.
                        if (!this$2.this$1.this$0.mBusy) {
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    }
                    catch (Exception positionException) {
                        positionException.printStackTrace();
                    }
                    this$2.this$1.this$0.mBusy = true;
                    MusicServices.mWasFling = false;
                    return;
                }
                catch (Exception stateException) {
                    exception = stateException;
                    break;
                }
            case 2:
                try {
                    // Settling does the same first-visible capture as dragging but leaves
                    // mWasFling unchanged.
                    if (!this$2.this$1.this$0.mBusy) {
                        if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }
                        else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }
                        BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                    }
                }
                catch (Exception positionException) {
                    try {
                        positionException.printStackTrace();
                    }
                    catch (Exception printException) {
                        exception = printException;
                        break;
                    }
                }
                try {
                    // Set even when the position lookup failed, so the next idle state still
                    // clears it.
                    this$2.this$1.this$0.mBusy = true;
                    return;
                }
                catch (Exception stateException) {
                    exception = stateException;
                    break;
                }
            default:
                return;
        }
        // Reached only through break from a failing case; the trace is printed only when
        // BoomService.isLoggable is false.
        if (!BoomService.isLoggable) {
            exception.printStackTrace();
        }
    }
}
