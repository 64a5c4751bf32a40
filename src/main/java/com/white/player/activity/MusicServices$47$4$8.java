/*
 * Scroll listener that pages the playlist-members list and keeps scroll state in MusicServices.
 * onScrolled stores the visible row count and last dy in static fields. Once the final item is on
 * screen, it asks for the next page while no load is running and a next-page token exists.
 * onScrollStateChanged drives the outer mBusy flag: idle clears it, refreshes the list views and,
 * for grid layouts, hides the scroll overlay; drag and settle save the first visible position in
 * lastVisibleTrack before setting mBusy.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$47$4$8
  extends RecyclerView.OnScrollListener
{
  final PlaylistRestoreTask this$2;

  MusicServices$47$4$8(PlaylistRestoreTask o)
  {
    super();
    this$2 = o;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    try
    {
      // totalItemCount stays 0 for a layout manager that is neither wrapper type, so the paging
      // check can never pass.
      int totalItemCount = 0;
      int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
      int firstVisibleItemPosition;
      if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper))
      {
        firstVisibleItemPosition = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
        totalItemCount = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
      }
      else if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper))
      {
        firstVisibleItemPosition = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
        totalItemCount = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
      }
      else
      {
        // Unknown layout managers fall back to position 0 so that update is defined.
        firstVisibleItemPosition = 0;
      }
      // update is one past the last visible index: first visible 40 plus 10 rows on screen gives
      // 50, which equals a total of 50 at the end.
      int update = firstVisibleItemPosition + visibleItemCount;
      MusicServices.visibleListItems = visibleItemCount;
      // dy is stored and logged as is: positive while scrolling down the list, negative while
      // scrolling up.
      MusicServices.recycleViewScrollState = dy;
      BoomService.AppLogger.d("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
      // load the next page once the end of the list is visible
      if ((update == totalItemCount) && (totalItemCount > 1))
      {
        try
        {
          // A null response or a null next-page token stops paging, and so does loadingMore being
          // set.
          if ((!MusicServices.loadingMore) && (this$2.this$1.this$0.playlistsResponse != null) && (this$2.this$1.this$0.playlistsResponse.getNextPageToken() != null))
          {
            MusicServices.pageNumTracker += 1L;
            // The request uses the playlist name and id held by the enclosing task
            // (this$2.this$1), not those of any clicked item.
            this$2.this$1.this$0.discoverPlaylistMembers("", "", false, true, this$2.this$1.playlistName, this$2.this$1.playlistId);
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    // failure holds an exception that escapes an outer try; each break leaves the switch so the
    // exception can be printed below.
    Exception failure;
    switch (newState)
    {
    case 0: 
      try
      {
        // mBusy is cleared first, so the check that follows always passes and notifyListViews runs
        // on every idle event.
        this$2.this$1.this$0.mBusy = false;
        if (!this$2.this$1.this$0.mBusy) {
          MusicServices.notifyListViews(recyclerView, this$2.this$1.this$0.mBusy);
        }
        try
        {
          // Only the grid layout hides the overlay's parent view; a linear layout leaves it as it
          // is.
          if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
            ((ViewGroup)this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
          }
          return;
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
          return;
        }
      }
      catch (Exception localException)
      {
        failure = localException;
        break;
      }
    // Case 1 is RecyclerView's dragging state, a scroll driven by touch.
    case 1: 
      try
      {
        boolean check = this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;
        try
        {
          // The first visible position is saved only when scrolling starts, while mBusy is still
          // false; later events in the same scroll keep that value.
          if (!this$2.this$1.this$0.mBusy)
          {
            if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
              MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
            } else if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
              MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
            }
            BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
          }
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
        this$2.this$1.this$0.mBusy = true;
        // A drag resets mWasFling; the settling case leaves it unchanged.
        MusicServices.mWasFling = false;
        return;
      }
      catch (Exception localException1)
      {
        failure = localException1;
        break;
      }
    // Case 2 is the settling state, for example after a fling, and saves lastVisibleTrack in the
    // same way if the list was idle.
    case 2: 
      try
      {
        if (!this$2.this$1.this$0.mBusy)
        {
          if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
          } else if ((this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
          }
          BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
        }
      }
      catch (Exception localException5)
      {
        try
        {
          localException5.printStackTrace();
        }
        catch (Exception localException6)
        {
          failure = localException6;
          break;
        }
      }
      try
      {
        // mBusy is set even when saving the position failed, because the inner exception is only
        // printed.
        this$2.this$1.this$0.mBusy = true;
        return;
      }
      catch (Exception localException4)
      {
        failure = localException4;
        break;
      }
    // Any other state value is ignored.
    default: 
      return;
    }
    // A collected failure is printed only when BoomService.isLoggable is false.
    if (!BoomService.isLoggable) {
      failure.printStackTrace();
    }
  }
}
