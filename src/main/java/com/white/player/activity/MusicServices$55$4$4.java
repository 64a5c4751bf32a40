/*
 * Scroll listener for lstYouTubeSongs that drives endless paging and tracks scroll state in static
 * fields on MusicServices. onScrolled works out whether the last item is on screen. If so, it asks
 * discoverNewMusic for another page, but only when no load is running, fewer than ten pages have
 * been requested, the results did not come from the database and the search string is empty.
 * onScrollStateChanged keeps mBusy in step with motion, records the first visible position when
 * motion starts, and refreshes the list views once scrolling stops. The loadingMore flag it checks
 * is cleared by the runnable that installs this listener.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$55$4$4 extends RecyclerView.OnScrollListener {

    final MusicServices$55$4 this$2;

    MusicServices$55$4$4(MusicServices$55$4 this$2) {
        super();
        this.this$2 = this$2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int recycleViewScrollState) {
        try {
            int firstVisibleItem;
            int totalItemCount;
            // The layout manager's child count is the number of rows currently laid out, used here
            // as the size of the visible window.
            int childCount = recyclerView.getLayoutManager().getChildCount();
            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                firstVisibleItem = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                firstVisibleItem = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            } else {
                // Any other layout manager leaves both counts at zero, which fails the
                // totalItemCount > 1 test below, so no page is requested.
                totalItemCount = 0;
                firstVisibleItem = 0;
            }
            // Example: a first visible position of 20 with 5 children gives lastInScreen 25, which
            // equals a total of 25 and triggers a load; a total of 26 does not.
            int lastInScreen = firstVisibleItem + childCount;
            MusicServices.visibleListItems = childCount;
            // The third onScrolled argument is RecyclerView's vertical scroll delta, so this
            // static holds the dy of the latest scroll event.
            MusicServices.recycleViewScrollState = recycleViewScrollState;
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            // load the next page once the last item is on screen
            if (lastInScreen == totalItemCount && totalItemCount > 1) {
                try {
                    // Each guard blocks a request: loadingMore while a load runs, pageNumTracker
                    // once ten requests are counted, loadedFromDatabase for cached results, and
                    // any non-empty search string.
                    if (!MusicServices.loadingMore && MusicServices.pageNumTracker < 10 && !this$2.this$1.this$0.loadedFromDatabase && this$2.this$1.val$searchString.equalsIgnoreCase("")) {
                        // With a next-page token the token continues the current results; without
                        // one, discoverNewMusic is called with an empty query and token, and the
                        // tracker still counts the attempt.
                        if (this$2.this$1.this$0.searchResponse != null && this$2.this$1.this$0.searchResponse.getNextPageToken() != null) {
                            MusicServices.pageNumTracker++;
                            this$2.this$1.this$0.discoverNewMusic(this$2.this$1.val$searchString, this$2.this$1.this$0.searchResponse.getNextPageToken(), false);

                        } else {
                            MusicServices.pageNumTracker++;
                            this$2.this$1.this$0.discoverNewMusic("", "", false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        try {
            switch (scrollState) {
                // Case 0 is RecyclerView.SCROLL_STATE_IDLE: motion has stopped, so the busy flag
                // clears and the visible rows are refreshed through notifyListViews.
                case 0:
                    try {
                        this$2.this$1.this$0.mBusy = false;

                        if (!this$2.this$1.this$0.mBusy) {
                            MusicServices.notifyListViews(recyclerView, this$2.this$1.this$0.mBusy);
                        }
                        try {
                            // In grid mode the parent of txtScrollOverlay is hidden when scrolling
                            // stops.
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                ((ViewGroup) this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                    } catch (Exception ex) {
                        if (!BoomService.isLoggable) {
                            ex.printStackTrace();
                        }

                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                    }
                    try {
                        // mBusy is still false only on the first state change after idle, so
                        // lastVisibleTrack keeps the position where this scroll began.
                        if (!this$2.this$1.this$0.mBusy) {
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.verbose("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    this$2.this$1.this$0.mBusy = true;
                    // mWasFling is cleared at the start of each drag.
                    MusicServices.mWasFling = false;


                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    try {
                        // Settling straight from idle, as a programmatic smooth scroll does, also
                        // records the starting position; after a drag mBusy is already true and
                        // the stored value is kept.
                        if (!this$2.this$1.this$0.mBusy) {
                            if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();

                            }
                            BoomService.AppLogger.verbose("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    this$2.this$1.this$0.mBusy = true;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            if (!BoomService.isLoggable) {
                ex.printStackTrace();
            }
        }
    }
}
