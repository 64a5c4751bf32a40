/*
 * Scroll listener for the activity's recycler view that records scroll details in static fields on
 * MusicServices and the activity's busy flag. onScrolled stores the visible item count and the
 * latest vertical delta, and works out whether the last item is on screen. onScrollStateChanged
 * drives mBusy. Idle clears it and notifies the list views. Dragging and settling record the first
 * visible position when the list was not already busy, then set it. Positions can only be read
 * from the two wrapper layout-manager types.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$50$4$4 extends RecyclerView.OnScrollListener {
    final MusicServices$50$4 this$2;

    MusicServices$50$4$4(MusicServices$50$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            int totalItemCount = 0;
            // Counts the views currently attached by the layout manager, not the adapter's total
            // size.
            int visibleListItems = recyclerView.getLayoutManager().getChildCount();
            int firstVisibleItem;
            // Only the two wrapper types give positions. With any other manager, the first
            // position is 0 and the total stays 0, so the end-of-list check below cannot pass.
            if (this.this$2.task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                firstVisibleItem = ((GridLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((GridLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).getItemCount();
            } else if (this.this$2.task.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                firstVisibleItem = ((LinearLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((LinearLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).getItemCount();
            } else {
                firstVisibleItem = 0;
            }
            // Example: first visible 40 with 10 views attached gives 50, which equals a total of
            // 50 at the bottom of the list.
            int lastItem = firstVisibleItem + visibleListItems;
            MusicServices.visibleListItems = visibleListItems;
            // Despite the field name, this stores dy, the vertical pixels of this scroll step, not
            // a scroll-state constant.
            MusicServices.recycleViewScrollState = dy;
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            if (lastItem == totalItemCount && totalItemCount > 1) {
                try {
                    if (!MusicServices.loadingMore) {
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
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            boolean isGridView;
            // The cases match RecyclerView's scroll states: 0 idle, 1 dragging, 2 settling.
            switch (newState) {
                case 0:
                    try {
                        // Busy is cleared first, so notifyListViews is always called and always
                        // receives false.
                        this.this$2.task.services.mBusy = false;
                        if (!this.this$2.task.services.mBusy) {
                            MusicServices.notifyListViews(recyclerView, this.this$2.task.services.mBusy);
                        }
                        try {
                            if (this.this$2.task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                ((ViewGroup) this.this$2.task.services.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                                return;
                            }
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                    } catch (Exception ex) {
                        if (!BoomService.isLoggable) {
                            ex.printStackTrace();
                            return;
                        }
                        return;
                    }
                case 1:
                    isGridView = this.this$2.task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                    try {
                        // Recorded only on entry into the busy state. A fling that follows a drag
                        // keeps the position from the start of the drag.
                        if (!this.this$2.task.services.mBusy) {
                            if (this.this$2.task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (this.this$2.task.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.info("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    this.this$2.task.services.mBusy = true;
                    // Dragging clears mWasFling. The settling case below leaves it unchanged.
                    MusicServices.mWasFling = false;
                    return;
                case 2:
                    try {
                        if (!this.this$2.task.services.mBusy) {
                            if (this.this$2.task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (this.this$2.task.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.this$2.task.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.info("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Settling marks the list busy just as dragging does.
                    this.this$2.task.services.mBusy = true;
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
