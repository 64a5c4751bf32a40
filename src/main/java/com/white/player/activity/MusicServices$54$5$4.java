/*
 * Records scroll metrics for the genre song list in static MusicServices fields and asks for the
 * next feed page when the last row comes into view. onScrolled reads the first visible position
 * and item count from whichever layout manager wrapper is installed in mRecyclerLayoutManager. It
 * calls discoverGenreMusic only when loadingMore is false, fewer than 10 pages were requested, the
 * search string is empty and the list was not loaded from the database. onScrollStateChanged sets
 * the shared mBusy flag on drag or settle, first saving the first visible position in
 * lastVisibleTrack, and clears it on idle before refreshing the list views.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;

	class MusicServices$54$5$4 extends RecyclerView.OnScrollListener {
		/**
		 * Enclosing runnable; its thread field leads to the activity (services) and the search
		 * string used for this feed.
		 */
		final MusicServices$54$5 owner;
		
		MusicServices$54$5$4(MusicServices$54$5 owner) {
			this.owner = owner;
		}
		
		/**
		 * Both positions stay 0 when the layout manager is neither wrapper, so the total is 0 and
		 * the totalItemCount > 1 guard blocks any page load.
		 */
		@Override
        public void onScrolled(final RecyclerView recyclerView, int dx, final int dy) {
			try {
				int recycleViewVisibleItemCount = recyclerView.getLayoutManager().getChildCount();

				int firstVisibleItem = 0;
				int totalItemCount = 0;
				if (owner.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
					firstVisibleItem = ((GridLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
					totalItemCount = ((GridLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).getItemCount();
				}
				else if (owner.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
					firstVisibleItem = ((LinearLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
					totalItemCount = ((LinearLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).getItemCount();
				}

				// Index one past the last visible row, e.g. first visible 40 with 10 children
				// gives 50, which equals a total of 50 when the end is on screen.
				int lastInScreen = firstVisibleItem + recycleViewVisibleItemCount;
				MusicServices.visibleListItems = recycleViewVisibleItemCount;
				// Stores this event's vertical scroll delta, not one of the RecyclerView
				// scroll-state constants.
				MusicServices.recycleViewScrollState = dy;

				BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "recycleViewScrollState: " + MusicServices.recycleViewScrollState, false, true);
				// Reached the end of the list: load the next page of the genre feed
				if ((lastInScreen == totalItemCount && totalItemCount > 1)) {
					try {
						// loadingMore is reset to false by the bind runnable after each page, so
						// scroll events in between do not start a second load; pageNumTracker
						// stops paging after 10 requests.
						if (!MusicServices.loadingMore && MusicServices.pageNumTracker < 10 &&
								owner.thread.searchString.equalsIgnoreCase("") && !owner.thread.services.loadedFromDatabase) {

							// Both branches increment pageNumTracker, which the feed thread reads
							// as the page number to download; the token is used only while a
							// search response is still stored.
							if (owner.thread.services.searchResponse != null && owner.thread.services.searchResponse.getNextPageToken() != null) {
								MusicServices.pageNumTracker++;
								owner.thread.services.discoverGenreMusic(owner.thread.searchString, owner.thread.services.searchResponse.getNextPageToken(), false);
							} else {
								MusicServices.pageNumTracker++;								
								owner.thread.services.discoverGenreMusic("", "", false);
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
	        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	            switch (newState) {
	                case RecyclerView.SCROLL_STATE_IDLE:
	                	try {
	                		// Idle clears mBusy, so the check on the next line passes every time
	                		// it is reached here.
	                		owner.thread.services.mBusy = false;
		            		if (!owner.thread.services.mBusy) {
	                			MusicServices.notifyListViews(recyclerView, owner.thread.services.mBusy);
	                		}	                		
	                		
	                		try {
	                			// In grid mode the parent of the scroll overlay text is hidden
	                			// once scrolling stops; a failure here is caught separately so the
	                			// list refresh above still counts.
	                			if (owner.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
	                				((ViewGroup)owner.thread.services.txtScrollOverlay.getParent()).setVisibility(View.GONE);
	                		} catch (Exception e) {
	                    		e.printStackTrace();
	                    	}
		            		
	                		// The break inside try ends the case; the break after the catch is
	                		// reached only when an exception was thrown.
	                		break;
	                	} catch (Exception e) {
	                		if (!BoomService.isLoggable)
	                			e.printStackTrace();
	                	}
	                	break;
	                	
	                case RecyclerView.SCROLL_STATE_DRAGGING:	                	

	                	try {	                	
		                	boolean wasBusy = owner.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper;			                	
		                	
		                	try {			    						
			    				// The position is saved only on the first drag or settle event
			    				// after idle, because mBusy is set true right after and stays true
			    				// until the next idle.
			    				if (!owner.thread.services.mBusy) {
			    					if (owner.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
			    						MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
			    					else if (owner.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)
			    						MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
			    					BoomService.AppLogger.info("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
			    				}			    				
		                	} catch (Exception e) {
		                		e.printStackTrace();
		                	}
		                	
		                	owner.thread.services.mBusy = true;
		                	// Cleared on each drag start; the settling case leaves it unchanged.
		                	MusicServices.mWasFling = false;
		                	
		                	break;
	                	} catch (Exception e) {
	            			if (!BoomService.isLoggable)
	            				e.printStackTrace();
	            		}
	                	break;
	                case RecyclerView.SCROLL_STATE_SETTLING:		                	
	            		try {
	            			try {
			    				if (!owner.thread.services.mBusy) {
			    					if (owner.thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)
			    						MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
			    					else if (owner.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)
			    						MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper)owner.thread.services.mRecyclerLayoutManager).findFirstVisibleItemPosition();
			    					BoomService.AppLogger.info("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
			    				}
	            			} catch (Exception e) {
	            				e.printStackTrace();
	            			}
		                	
		                	// Settling marks the list busy like a drag does, without touching
		                	// mWasFling.
		                	owner.thread.services.mBusy = true;
		                	break;
	            		} catch (Exception e) {
	            			if (!BoomService.isLoggable)
	            				e.printStackTrace();
	            		}
	                	break;
	            }
	        }
		}
