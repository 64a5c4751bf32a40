/*
 * Tracks scrolling of the YouTube song list. onScrolled publishes the visible-item count and the
 * scroll argument into MusicServices statics, and requests the next page of playlist members once
 * the last row is on screen. onScrollStateChanged toggles the activity's mBusy flag, refreshes
 * list views when scrolling stops, and records the first visible position when dragging or
 * settling begins from idle. Positions come from the activity's mRecyclerLayoutManager, which is
 * handled only as a grid or linear wrapper.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class YouTubeScrollListener extends RecyclerView.OnScrollListener {
    final PlaylistArtRunnable parent;

    YouTubeScrollListener(PlaylistArtRunnable o) {
        this.parent = o;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int recycleViewScrollState) {
        try {
            // The count comes from the view's own layout manager, while positions come from
            // mRecyclerLayoutManager. If that manager is neither wrapper type, both position
            // values stay 0.
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int lastVisibleItem = 0;
            int totalItem = 0;

            if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                lastVisibleItem = ((GridLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItem = ((GridLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            } else if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                lastVisibleItem = ((LinearLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItem = ((LinearLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).getItemCount();
            }

            // First visible position plus the visible count equals the total only when the last
            // row is showing. For example, first visible 17 plus 8 visible gives 25, which matches
            // a 25-item list.
            lastVisibleItem = lastVisibleItem + visibleItemCount;
            // With this threshold, a list of zero or one items never triggers a page load.
            int visibleThreshold = 1;
            MusicServices.visibleListItems = visibleItemCount;

            MusicServices.recycleViewScrollState = recycleViewScrollState;
            BoomService.AppLogger.d("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            // reached the end of the list: load the next page
            if (lastVisibleItem == totalItem && totalItem > visibleThreshold) {
                try {
                    // Loading is skipped while MusicServices.loadingMore is set, or when the
                    // response has no next page token. The page counter is bumped before the
                    // request, which reuses the playlist name and id held by parent.
                    if (!MusicServices.loadingMore && this.parent.this$1.this$0.playlistsResponse.getNextPageToken() != null){
                            MusicServices.pageNumTracker++;
                            this.parent.this$1.this$0.discoverMixTapeMembers("", "", false, true, this.parent.this$1.val$playlistName, this.parent.this$1.val$playlistID);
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
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // The values 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
        switch (scrollState) {
            case 0:
                try {
                    // When scrolling stops, mBusy is cleared and the list views are notified with
                    // false. Grid layouts also hide the parent of txtScrollOverlay.
                    this.parent.this$1.this$0.mBusy = false;
                    if (!this.parent.this$1.this$0.mBusy) {
                        MusicServices.notifyListViews(recyclerView, this.parent.this$1.this$0.mBusy);
                    }
                    try {
                        if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            ((ViewGroup) this.parent.this$1.this$0.txtScrollOverlay
                                    .getParent()).setVisibility(View.GONE);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e) {
                    // Outer failures here are printed only when BoomService.isLoggable is false.
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                try {
                    boolean isGridLayout = this.parent.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                    try {
                        // The first visible position is captured only when the drag starts from
                        // idle. A drag that follows a still-running fling keeps the earlier value.
                        if (!this.parent.this$1.this$0.mBusy) {
                            if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Marks the list busy whether or not the position capture succeeded, and
                    // clears mWasFling.
                    this.parent.this$1.this$0.mBusy = true;
                    MusicServices.mWasFling = false;
                } catch (Exception e6) {
                    if (!BoomService.isLoggable) {
                        e6.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    // Settling that begins from idle captures the first visible position the same
                    // way dragging does.
                    if (!this.parent.this$1.this$0.mBusy) {
                        if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        } else if (this.parent.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.parent.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }
                        BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                    }
                } catch (Exception e21) {
                    try {
                        e21.printStackTrace();
                    } catch (Exception e32) {
                        if (!BoomService.isLoggable) {
                            e32.printStackTrace();
                        }
                        // If printing the trace itself throws, the method returns without setting
                        // mBusy.
                        return;
                    }
                }
                try {
                    // The list is marked busy for the rest of the fling. This case then falls into
                    // the empty default.
                    this.parent.this$1.this$0.mBusy = true;
                } catch (Exception e4) {
                    if (!BoomService.isLoggable) {
                        e4.printStackTrace();
                    }
                }
            default:
        }
    }

}
