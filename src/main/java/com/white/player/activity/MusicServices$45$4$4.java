/*
 * Watches scrolling of the featured-video RecyclerView to page in more results and to track scroll
 * activity. onScrolled detects when the last item comes into view. If no load is running and the
 * search string is empty, it asks the activity for the next page using the stored search
 * response's token. onScrollStateChanged keeps the activity's mBusy flag in step with the scroll
 * state: a drag or settle sets it and records the first visible position in
 * MusicServices.lastVisibleTrack, and idle clears it and passes it to
 * MusicServices.notifyListViews.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$45$4$4 extends RecyclerView.OnScrollListener
{
    /**
     * The runnable that installed this listener; its thread field carries the search string and
     * reaches the MusicServices activity through services.
     */
    final MusicServices$45$4 runnable;

    MusicServices$45$4$4(MusicServices$45$4 runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        try
        {
            // The visible count comes from the RecyclerView's own layout manager, while
            // first-visible and total come from mRecyclerLayoutManager. If that manager is neither
            // wrapper type, both stay 0 and the totalItemCount > 1 test below blocks any load.
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int firstVisibleItem = 0;
            int totalItemCount = 0;
            if (this.runnable.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
            {
                firstVisibleItem = ((GridLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((GridLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).getItemCount();
            }
            else if (this.runnable.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)
            {
                firstVisibleItem = ((LinearLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                totalItemCount = ((LinearLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).getItemCount();
            }
            // The end is reached when the first visible index plus the visible count equals the
            // total. For example, first 20 with 10 visible and 30 items gives 20 + 10 == 30, while
            // 31 items leaves it false.
            boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
            MusicServices.visibleListItems = visibleItemCount;
            // Stores the vertical pixel delta of this scroll event, not one of the RecyclerView
            // SCROLL_STATE constants.
            MusicServices.recycleViewScrollState = dy;
            BoomService.AppLogger.d("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
            // end of the list reached: request the next page of the featured feed
            if (loadMore && totalItemCount > 1)
            {
                try
                {
                    // A page is requested only when all of these hold: no load is running,
                    // pageNumTracker is below 10, the search string is empty, the list was not
                    // filled from the database, and a search response exists to supply the next
                    // page token. MusicServices$45$4 sets loadingMore back to false when it
                    // finishes.
                    if (!MusicServices.loadingMore && MusicServices.pageNumTracker < 10 && this.runnable.thread.searchString.equalsIgnoreCase("") && !this.runnable.thread.services.loadedFromDatabase && this.runnable.thread.services.searchResponse != null)
                    {
                        this.runnable.thread.services.discoverFeaturedVideos("", this.runnable.thread.services.searchResponse.getNextPageToken(), false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState)
    {
        switch (scrollState)
        {
            // Idle clears mBusy before calling notifyListViews, so that call always receives false
            // here.
            case RecyclerView.SCROLL_STATE_IDLE:
                try
                {
                    this.runnable.thread.services.mBusy = false;
                    if (!this.runnable.thread.services.mBusy)
                    {
                        MusicServices.notifyListViews(recyclerView, this.runnable.thread.services.mBusy);
                    }
                    try
                    {
                        // In grid mode the parent of txtScrollOverlay is hidden whenever scrolling
                        // stops.
                        if (this.runnable.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
                        {
                            ((ViewGroup) this.runnable.thread.services.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    // This handler prints only when BoomService.isLoggable is false, whereas the
                    // nested handler above prints unconditionally.
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                try
                {
                    if (this.runnable.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
                    {
                    }
                    try
                    {
                        // The position is captured only while mBusy is still false, so the index
                        // recorded is where the drag started rather than where it ends.
                        if (!this.runnable.thread.services.mBusy)
                        {
                            if (this.runnable.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
                            {
                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            else if (this.runnable.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)
                            {
                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                            }
                            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.runnable.thread.services.mBusy = true;
                    // Each new drag resets mWasFling to false.
                    MusicServices.mWasFling = false;
                    return;
                }
                catch (Exception e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
                return;
            // A settle that follows a drag finds mBusy already true and keeps the position
            // recorded at the drag. Only a settle that begins while not busy records the position
            // here.
            case RecyclerView.SCROLL_STATE_SETTLING:
                try
                {
                    if (!this.runnable.thread.services.mBusy)
                    {
                        if (this.runnable.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
                        {
                            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }
                        else if (this.runnable.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)
                        {
                            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this.runnable.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                        }
                        BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try
                {
                    // mBusy stays true until the listener sees the idle state again.
                    this.runnable.thread.services.mBusy = true;
                    return;
                }
                catch (Exception e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
