/*
 * Runs on the activity's handler after the playlist worker finishes a page, and rebuilds the
 * playlist list from MediaArtHelper.mediaItems. It saves state so the call can be replayed, then
 * resets the title, the empty text and the logo click. When the list has no adapter it creates a
 * SongListAdapter2 with a linear or grid layout manager; otherwise it appends the new items to the
 * existing adapter. It then attaches click, long-click and scroll listeners. In a finally block it
 * hands the scroll position to finalizeListViewFunctions and clears MusicServices.loadingMore.
 */
package com.white.player.activity;

import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$50$4 implements Runnable {
	final MusicServices$50 task;
	/**
	 * This is MusicServices.lastScrollPosition as the worker read it when posting this runnable,
	 * and it is passed on to finalizeListViewFunctions.
	 */
	final int scrollPosition;

	MusicServices$50$4(MusicServices$50 task,
			int scrollPosition) {
		this.task = task;
		this.scrollPosition = scrollPosition;
	}

	@Override
	public void run() {
		try {
			// -8 is a higher priority than the default of 0, and it applies to the thread that
			// runs this, which is the handler's thread.
			android.os.Process.setThreadPriority(-8);
			// Records this method with its search string, its page token and the "restore" marker
			// so that the activity can call it again later.
			task.services.saveActivityState(false, "discoverPublicPlaylists", new Object[] {
					task.searchString, task.pageToken, "restore"}, 0);
			task.services.listViewCleanUps();
			if (task.services.adView != null) {
				task.services.adView.loadAd();
			}
			task.services.txtActionBarTitle.setText("Playlists by Facebook Friends");
			task.services.txtEmpty.setText(task.services.getString(R.string.music_services__emptytext___no_playlists_found_for_public_viewing));
			if (task.services.lstYouTubeSongs != null) {
				task.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
			}
			task.services.customActionBarLogo.setOnClickListener(null);
			task.services.customActionBarLogo.setOnClickListener(new MusicServices$50$4$1(this));
			// Shows the list when new items arrived or when the current SongListAdapter2 still
			// holds items from earlier pages.
			if (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0 ||
					task.services.lstYouTubeSongs.getAdapter() != null &&
					task.services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 &&
					((MusicServices.SongListAdapter2)task.services.lstYouTubeSongs.getAdapter()).items != null &&
					((MusicServices.SongListAdapter2)task.services.lstYouTubeSongs.getAdapter()).items.size() > 0) {
				// A list without an adapter is showing its first page, so a layout manager is
				// chosen and a new adapter is built; otherwise the new page is added to the
				// adapter already in place.
				if (task.services.lstYouTubeSongs != null && task.services.lstYouTubeSongs.getAdapter() == null) {
					// Screen size class 1, or the show_simple_lists preference (true when unset),
					// gives a single-column linear list; every other case gives a grid with
					// getGridSpan() columns.
					if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) == 1
							|| AppConstants.preferences.getBoolean("show_simple_lists", true)) {
						if (task.services.mRecyclerLayoutManager != null && !(task.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
							task.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
						} else {
							task.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
						}
						task.services.lstYouTubeSongs.setLayoutManager(task.services.mRecyclerLayoutManager);
						task.services.lstYouTubeSongs.setHasFixedSize(true);
					} else {
						int spanCount = task.services.getGridSpan();
						if (task.services.mRecyclerLayoutManager != null && !(task.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
							task.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(),spanCount);
						} else {
							task.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(),spanCount);
						}
						task.services.lstYouTubeSongs.setLayoutManager(task.services.mRecyclerLayoutManager);
						task.services.lstYouTubeSongs.setHasFixedSize(true);
					}
					// The adapter is built on the items that the worker fetched for this page.
					MusicServices.SongListAdapter2 mainPlaylistAdapter = task.services.new SongListAdapter2(task.services.globalContext, MediaArtHelper.mediaItems);
						task.services.lstYouTubeSongs.recyclerView.setAdapter(mainPlaylistAdapter);
				} else {
					try {
						// If adding an item throws, the remaining items are skipped, but
						// notifyDataSetChanged in the finally block still runs so the items
						// already added appear.
						for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++) {
							((MusicServices.SongListAdapter2)task.services.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
						}
					} catch (Exception e) {
					e.printStackTrace();
					} finally {
						try {
							((MusicServices.SongListAdapter2)task.services.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The listeners are attached again on every run, to whichever adapter is now set.
				ItemClickSupport itemTap = ItemClickSupport.addTo(task.services.lstYouTubeSongs.recyclerView);
				itemTap.setOnItemClickListener(new MusicServices$50$4$2(this));
				itemTap.setOnItemLongClickListener(new MusicServices$50$4$3(this));
				task.services.lstYouTubeSongs.setOnScrollListener(new MusicServices$50$4$4(this));
				task.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
				task.services.txtEmpty.setVisibility(View.GONE);
			} else {
				// There are neither new items nor earlier items, so the list is hidden and the
				// empty text is shown.
				task.services.lstYouTubeSongs.setVisibility(View.GONE);
				task.services.txtEmpty.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After any failure above, the side menu is toggled.
			task.services.menuLayout.toggle();
		} finally {
			// Runs even after an exception, so loadingMore never stays true once this runnable has
			// run.
			task.services.finalizeListViewFunctions(task.shouldRestore,scrollPosition);
			MusicServices.loadingMore = false;
		}
	}
}
