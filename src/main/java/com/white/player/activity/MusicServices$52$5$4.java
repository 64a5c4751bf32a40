/*
 * Scroll listener for the song list that does two jobs. onScrolled records the visible row count
 * and the last dy in MusicServices statics. Once the last row comes into view, it asks
 * discoverBestMusic for another page, guarded by the static loadingMore flag and a page cap.
 * onScrollStateChanged follows the RecyclerView states 0 (idle), 1 (dragging) and 2 (settling). It
 * sets the activity's mBusy flag while the list moves, saves the first visible position in
 * lastVisibleTrack when movement starts, and on idle refreshes the list views if mBusy is clear.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$52$5$4 extends RecyclerView.OnScrollListener {
    final MusicServices$52$5 this$2;

    MusicServices$52$5$4(MusicServices$52$5 this$2) {
        super();
        this.this$2 = this$2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        try {
            int itemCount = 0;
            int childCount = recyclerView.getLayoutManager().getChildCount();
            int firstVisible = 0;
            // Only the two wrapper managers are read; with any other manager, firstVisible and
            // itemCount stay 0 and the itemCount > 1 test below blocks loading.
            if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                firstVisible = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                itemCount = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            } else if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                firstVisible = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                itemCount = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            }

            // Position just past the last visible row: with firstVisible 15 and 5 children on
            // screen it is 20, which equals an itemCount of 20 when the end of the list is
            // showing.
            int lastVisible = firstVisible + childCount;
            MusicServices.visibleListItems = childCount;
            // Stores the raw dy of this scroll step, positive when scrolling toward later items
            // and negative when scrolling back toward the start.
            MusicServices.recycleViewScrollState = dy;
            BoomService.AppLogger.d("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            // Load the next page once the end of the list is reached
            if(lastVisible == itemCount && itemCount > 1) {
                try {
                    // Loads only for the unfiltered list (empty searchString) that was not
                    // restored from the database, while no load is running and pageNumTracker is
                    // below 10; loadingMore is cleared at the end of MusicServices$52$5.run.
                    if(!MusicServices.loadingMore && MusicServices.pageNumTracker < 10 && this$2.this$1.val$searchString.equalsIgnoreCase("") && !this$2.this$1.this$0.loadedFromDatabase) {
                        if(this$2.this$1.this$0.searchResponse != null && this$2.this$1.this$0.searchResponse.getNextPageToken() != null) {
                            // The counter is raised before the call so each request counts toward
                            // the cap. With a next-page token the search continues from that
                            // token; otherwise discoverBestMusic starts again with an empty search
                            // and an empty token.
                            ++MusicServices.pageNumTracker;
                            this$2.this$1.this$0.discoverBestMusic(this$2.this$1.val$searchString, this$2.this$1.this$0.searchResponse.getNextPageToken(), false);
                        } else {
                            ++MusicServices.pageNumTracker;
                            this$2.this$1.this$0.discoverBestMusic("", "", false);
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
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        boolean isGrid;
        switch(scrollState) {
            // Idle: refreshes the list views only when mBusy is false, then hides the parent of
            // the scroll overlay text in grid mode; the overlay hide has its own catch, so its
            // failure does not reach the outer handler.
            case 0: {
                try {
                    if(!this$2.this$1.this$0.mBusy) {
                        MusicServices.notifyListViews(view, this$2.this$1.this$0.mBusy);
                    }

                    try {
                        if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            ((ViewGroup)this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    if(!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }

                return;
            }
            // Dragging: when not already busy, the first visible position is saved into
            // lastVisibleTrack before mBusy is set, so it marks where this scroll began; mWasFling
            // is then cleared.
            case 1: {
                try {
                    isGrid = (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper ? true : false);
                    try {
                        if(!this$2.this$1.this$0.mBusy) {
                            if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }

                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this$2.this$1.this$0.mBusy = true;
                    MusicServices.mWasFling = false;
                }
                catch (Exception e) {
                    if(!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }

                return;
            }
            // Settling: saves lastVisibleTrack the same way as for dragging, then sets mBusy;
            // mWasFling is left unchanged here.
            case 2: {
                try {
                    if(!this$2.this$1.this$0.mBusy) {
                        if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        } else if(this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }

                        BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this$2.this$1.this$0.mBusy = true;
                } catch (Exception e) {
                    if(!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }

                return;
            }
            // Any other state value is ignored.
            default: {
                return;
            }
        }
    }
}
