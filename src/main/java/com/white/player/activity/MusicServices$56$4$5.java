/*
 * Scroll listener that copies the song list's scroll state into static fields of MusicServices and
 * into the activity's mBusy flag. onScrolled stores the attached child count and the scroll delta.
 * onScrollStateChanged works as follows. Idle clears mBusy, notifies the list views and, in grid
 * mode, hides the scroll overlay's parent. Dragging and settling record the first visible position
 * as lastVisibleTrack only while mBusy is still false, and then set it true. As a result,
 * lastVisibleTrack holds the position where the current scroll began.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

class MusicServices$56$4$5 extends RecyclerView.OnScrollListener {
   final MusicServices$56$4 this$2;

   MusicServices$56$4$5(MusicServices$56$4 this$2) {
      this.this$2 = this$2;
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int recycleViewScrollState) {
      try {
         // Stays 0 when the layout manager is neither wrapper type.
         int firstVisibleItem = 0;
         // getChildCount counts the item views currently attached, that is, the rows on screen
         // including partly visible ones.
         int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
         if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
            firstVisibleItem = ((GridLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
            int totalItemCount = ((GridLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
         } else if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
            firstVisibleItem = ((LinearLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
            int totalItemCount = ((LinearLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).getItemCount();
         }

         // For example, with first visible position 10 and 6 attached children, this gives 16.
         int lastVisibleItem = firstVisibleItem + visibleItemCount;
         MusicServices.visibleListItems = visibleItemCount;
         // The third onScrolled argument from RecyclerView is the vertical scroll amount, so that
         // delta is what this field receives.
         MusicServices.recycleViewScrollState = recycleViewScrollState;
         BoomService.AppLogger.d("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      switch(newState) {
      // 0 is RecyclerView.SCROLL_STATE_IDLE.
      case 0:
         try {
            // Clearing mBusy when scrolling stops lets the next drag or fling record a new start
            // position.
            this.this$2.this$1.this$0.mBusy = false;
            if(!this.this$2.this$1.this$0.mBusy) {
               MusicServices.notifyListViews(recyclerView, this.this$2.this$1.this$0.mBusy);
            }

            try {
               // The overlay container is hidden only in grid mode, and an inner catch keeps a
               // failure there to a printed trace.
               if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                  ((ViewGroup)this.this$2.this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         } catch (Exception e) {
            // The outer catches print the trace only when BoomService.isLoggable is false.
            if(!BoomService.isLoggable) {
               e.printStackTrace();
            }
            break;
         }
      // 1 is RecyclerView.SCROLL_STATE_DRAGGING.
      case 1:
         try {
            boolean isGrid = this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;

            try {
               // The position is recorded only on the first state change of a scroll. For example,
               // idle then drag records it, but a drag that turns into a fling finds mBusy true
               // and keeps the earlier value.
               if(!this.this$2.this$1.this$0.mBusy) {
                  if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                     MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                  } else if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                     MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                  }

                  BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.this$2.this$1.this$0.mBusy = true;
            // Each new drag resets mWasFling to false.
            MusicServices.mWasFling = false;
            break;
         } catch (Exception e) {
            if(!BoomService.isLoggable) {
               e.printStackTrace();
            }
            break;
         }
      // 2 is RecyclerView.SCROLL_STATE_SETTLING. A fling that starts straight from idle also
      // records the position here, because mBusy is still false.
      case 2:
         try {
            if(!this.this$2.this$1.this$0.mBusy) {
               if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                  MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
               } else if(this.this$2.this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                  MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)this.this$2.this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
               }

               BoomService.AppLogger.log("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            // mBusy stays true until the list returns to idle.
            this.this$2.this$1.this$0.mBusy = true;
            break;
         } catch (Exception e) {
            if(!BoomService.isLoggable) {
               e.printStackTrace();
            }
            break;
         }
      // Any other state value is ignored.
      default:
         break;
      }

   }
}
