/*
 * Builds the song list screen from a finished feed page. It saves activity state for the genre
 * feed, sets the title and empty text, and then either creates a new adapter with a linear or grid
 * layout or appends the page's items to the adapter already set. Click, long-click and scroll
 * listeners are attached whenever items exist; otherwise the list is hidden and the empty message
 * shown. The finally block calls finalizeListViewFunctions with the restore flag and scroll
 * position and resets loadingMore, so the scroll listener can request another page even after a
 * failure.
 */
package com.white.player.activity;

import android.os.Process;
import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

	/**
	 * Posted to the UI thread after the genre feed thread finishes; binds MediaArtHelper.mediaItems
	 * to the song list and wires its listeners.
	 */
	class MusicServices$54$5 implements Runnable {
		/**
		 * Feed thread that posted this runnable; supplies the activity, search string, page token
		 * and restore flag.
		 */
		final MusicServices$54 thread;
		/**
		 * Scroll position captured in the feed thread's finally block, handed to
		 * finalizeListViewFunctions.
		 */
		final int scrollPosition;
		MusicServices$54$5(MusicServices$54 thread, int scrollPosition) {
			this.thread = thread;
			this.scrollPosition = scrollPosition;
		}

		@Override
		public void run() {
			try {
				// Raises the priority of whichever thread runs this runnable, i.e. the handler's
				// thread it was posted to.
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

				// Passes the method name and its arguments, with a "restore" marker, to
				// saveActivityState.
				Object[] params = new Object[] {thread.searchString, thread.pageToken, "restore"};
				thread.services.saveActivityState(false, "discoverGenreMusic", params, 0);

				thread.services.listViewCleanUps();

				if (thread.services.adView != null)
					thread.services.adView.loadAd();

					// The genre is shown as is except that RnB, matched case-insensitively,
					// becomes R&B; e.g. "Rock" gives "Rock Tracks".
					String genreTitle = MusicServices.currentGenre;

					if (MusicServices.currentGenre.equalsIgnoreCase("RnB"))
						genreTitle = "R&B";

					thread.services.txtActionBarTitle.setText(genreTitle + " Tracks");
					thread.services.txtEmpty.setText(thread.services.getString(R.string.music_services__emptytext___no_music_found_please_check_your_data_connection_and_try_again));

					if (thread.services.lstYouTubeSongs != null) {
						thread.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
					}

					thread.services.customActionBarLogo.setOnClickListener(null);
					// The logo listener is replaced on every bind so it refers to the current
					// runnable.
					thread.services.customActionBarLogo.setOnClickListener(new MusicServices$54$5$1(this));


					// Items count if the feed thread filled mediaItems or the current
					// SongListAdapter2 already holds items; with neither, the empty text is shown
					// instead.
					if ((MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) ||
							(thread.services.lstYouTubeSongs.getAdapter() != null && thread.services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 &&
								 ((MusicServices.SongListAdapter2)thread.services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2)thread.services.lstYouTubeSongs.getAdapter()).items.size() > 0)) {
						// A new adapter is built only when none is set; later pages take the else
						// branch and are appended.
						if (thread.services.lstYouTubeSongs != null && thread.services.lstYouTubeSongs.getAdapter() == null) {
							
							// Small screens or the simple-list setting get a linear list, everything else a grid
							if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) == 1 || AppConstants.preferences.getBoolean("show_simple_lists", true)) {
								// The preference "show_simple_lists" defaults to true, so the grid
								// is used only when it is set false and the screen size class is
								// not 1; both inner branches install a new linear wrapper.
								if (thread.services.mRecyclerLayoutManager == null ||
										thread.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
											
									LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
										
									thread.services.lstYouTubeSongs.setLayoutManager(layoutManager);
									thread.services.mRecyclerLayoutManager = layoutManager;
									thread.services.lstYouTubeSongs.setHasFixedSize(true);
								} else {									
									LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());										
									thread.services.lstYouTubeSongs.setLayoutManager(layoutManager);
									thread.services.mRecyclerLayoutManager = layoutManager;
									thread.services.lstYouTubeSongs.setHasFixedSize(true);
								}
							} else {
								// As in the linear case, both branches create a new wrapper and
								// store it in mRecyclerLayoutManager, which the scroll listener
								// inspects.
								int numColumns = thread.services.getGridSpan();
								
								if (thread.services.mRecyclerLayoutManager == null ||
									thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
									GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), numColumns);																			
										
									thread.services.lstYouTubeSongs.setLayoutManager(layoutManager);										
									thread.services.mRecyclerLayoutManager = layoutManager;
									thread.services.lstYouTubeSongs.setHasFixedSize(true);									
								} else {
									GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), numColumns);														
									thread.services.lstYouTubeSongs.setLayoutManager(layoutManager);										
									thread.services.mRecyclerLayoutManager = layoutManager;
									thread.services.lstYouTubeSongs.setHasFixedSize(true);
								}
							}

							// The adapter receives MediaArtHelper.mediaItems, which the feed
							// thread replaces with a fresh list before each fetch.
							MusicServices.SongListAdapter2 mAdapter = thread.services.new SongListAdapter2(thread.services.globalContext, MediaArtHelper.mediaItems);
							thread.services.lstYouTubeSongs.setAdapter(mAdapter);
							
							thread.services.registerForContextMenu(thread.services.lstYouTubeSongs);
						} else {
							try {
								try {
									// Items of the new page are added one by one;
									// notifyDataSetChanged in finally refreshes the list even if
									// an add throws part-way.
									for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
										((MusicServices.SongListAdapter2)thread.services.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
									}
                                } catch (Exception e) {
	            					e.printStackTrace();
								} finally {
									((MusicServices.SongListAdapter2)thread.services.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
								}																
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Click support and listeners are attached on every bind, including binds
						// that only append a page.
						ItemClickSupport itemClickSupport = ItemClickSupport.addTo(thread.services.lstYouTubeSongs.recyclerView);
						itemClickSupport.setOnItemClickListener(new MusicServices$54$5$2(this));
						itemClickSupport.setOnItemLongClickListener(new MusicServices$54$5$3(this));

						// The scroll listener is bound to this runnable, giving it the current
						// thread's search string.
						thread.services.lstYouTubeSongs.setOnScrollListener(new MusicServices$54$5$4(this));

						thread.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
						thread.services.txtEmpty.setVisibility(View.GONE);
					} else {
						thread.services.lstYouTubeSongs.setVisibility(View.GONE);
						thread.services.txtEmpty.setVisibility(View.VISIBLE);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success or any exception, so this runnable never leaves
					// loadingMore set to true.
					thread.services.finalizeListViewFunctions(thread.shouldRestore, scrollPosition);
					
					MusicServices.loadingMore = false;
				}
		}
		}
