/*
 * Scroll listener for the YouTube song list that handles paging and scroll-state bookkeeping.
 * onScrolled reads the first visible position and item count from whichever wrapper layout manager
 * the activity holds. It stores the visible count and the latest scroll delta in static fields,
 * and asks for the next playlist page once the last item is in view. onScrollStateChanged keeps
 * the activity's busy flag: idle clears it and refreshes the list views, while dragging and
 * settling record the first visible position before marking the list busy.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$46$5$4 extends RecyclerView.OnScrollListener {
    final MusicServices$46$5 parent;

    MusicServices$46$5$4(MusicServices$46$5 musicServices$46$5) {
        parent = musicServices$46$5;
    }

    /**
     * Runs on every scroll step. The third parameter is the vertical scroll delta, despite its
     * name. If the layout manager is neither wrapper, the first position is 0 and the total stays
     * 0, so paging cannot start.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int recycleViewScrollState) {
        int firstVisibleItem;
        int totalItemCount = 0;
        try {
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            if (parent.parent.musicServices.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                firstVisibleItem = ((GridLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((GridLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).getItemCount();
            } else if (parent.parent.musicServices.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                firstVisibleItem = ((LinearLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((LinearLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).getItemCount();
            } else {
                firstVisibleItem = 0;
            }
            // The last item is on screen: fetch the next page
            boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
            // These statics record the visible row count and the latest delta, and the delta is
            // logged below.
            MusicServices.visibleListItems = visibleItemCount;
            MusicServices.recycleViewScrollState = recycleViewScrollState;
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            // Example: first visible 17 plus 3 visible rows equals 20 items, so a page loads. The
            // size check keeps a one-item list (0 + 1 == 1) from paging.
            if (loadMore && totalItemCount > 1) {
                try {
                    // loadingMore stops a second request while one is running; the list-building
                    // runnable clears it in its finally block. A null next-page token means no
                    // further page exists.
                    if (!MusicServices.loadingMore && parent.parent.musicServices.playlistsResponse != null && parent.parent.musicServices.playlistsResponse.getNextPageToken() != null) {
                        MusicServices.pageNumTracker++;
                        // The playlist id comes from the fetcher that built this list, so the next
                        // page is taken from the same playlist.
                        parent.parent.musicServices.discoverYouTubeVideos(parent.parent.playlistId, parent.parent.musicServices.playlistsResponse.getNextPageToken(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The cases follow RecyclerView's scroll states: 0 is idle, 1 is dragging and 2 is settling;
     * any other value does nothing.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        switch (scrollState) {
            case 0:
                try {
                    // The flag is set to false just before the test, so the list-view refresh
                    // always runs when scrolling stops.
                    parent.parent.musicServices.mBusy = false;
                    if (!parent.parent.musicServices.mBusy) {
                        MusicServices.notifyListViews(recyclerView, parent.parent.musicServices.mBusy);
                    }
                    try {
                        // In grid mode, the scroll overlay's parent container is hidden once
                        // scrolling stops.
                        boolean isGridLayoutManagerWrapper = parent.parent.musicServices.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                        if (isGridLayoutManagerWrapper) {
                            ((ViewGroup) parent.parent.musicServices.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e2) {
                    // Outer errors are printed only when BoomService.isLoggable is false.
                    if (!BoomService.isLoggable) {
                        e2.printStackTrace();
                    }
                }
                break;
            case 1:
                try {
                    boolean isGridLayoutManagerWrapper2 = parent.parent.musicServices.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
                    try {
                        // The first visible position is recorded only on the change from idle to
                        // busy, so a drag that follows a settle keeps the earlier value.
                        if (!parent.parent.musicServices.mBusy) {
                            if (parent.parent.musicServices.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (parent.parent.musicServices.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parent.parent.musicServices.mBusy = true;
                    // A drag clears the fling marker; the settling case below leaves it unchanged.
                    MusicServices.mWasFling = false;
                } catch (Exception e22) {
                    if (!BoomService.isLoggable) {
                        e22.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    try {
                        // As with dragging, the position is captured only if the list was not
                        // already busy.
                        if (!parent.parent.musicServices.mBusy) {
                            if (parent.parent.musicServices.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            } else if (parent.parent.musicServices.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) parent.parent.musicServices.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    } catch (Exception e222) {
                        e222.printStackTrace();
                    }
                    // Settling also marks the list busy, so the next idle state triggers a
                    // refresh.
                    parent.parent.musicServices.mBusy = true;
                } catch (Exception e2222) {
                    if (!BoomService.isLoggable) {
                        e2222.printStackTrace();
                    }
                }
                break;
            default:
        }
    }
}
