/*
 * Shows the result of a feed load once MusicServices$44 posts it. It records activity state,
 * resets the list and sets the title and empty text. If items exist, it either builds a layout
 * manager and a SongListAdapter2 over MediaArtHelper.mediaItems or appends those items to the
 * adapter already in place. It then attaches the listeners and shows the list or the empty text.
 * In every case the finally block passes shouldRestore and the captured scroll position to
 * finalizeListViewFunctions and clears MusicServices.loadingMore.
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

class MusicServices$44$4 implements Runnable
{
	/**
	 * Thread that posted this runnable; it supplies services, the search string, the page token
	 * and shouldRestore.
	 */
	final MusicServices$44 this$1;
	/**
	 * MusicServices.lastScrollPosition as read in the thread's finally block, forwarded to
	 * finalizeListViewFunctions.
	 */
	final int val$scrollPosition;

	MusicServices$44$4(MusicServices$44 feedThread, int scrollPosition)
	{
		this$1 = feedThread;
		val$scrollPosition = scrollPosition;
	}

	@Override
	public void run()
	{
		try
		{
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

			// State is saved under discoverNewVideos as the search string, the page token and the
			// restore marker, in that order.
			Object[] saveData = {this$1.val$searchString, this$1.val$pageToken, "restore"};
			this$1.services.saveActivityState(false, "discoverNewVideos", saveData, 0);
			this$1.services.listViewCleanUps();

			if (this$1.services.adView != null)
				this$1.services.adView.loadAd();

			// The comparison ignores case, so dancehall also matches; every other string gets the
			// new releases title.
			if (this$1.val$searchString.equalsIgnoreCase("Dancehall"))
				this$1.services.txtActionBarTitle.setText(this$1.services.getString(R.string.music_services__titlebar__new_dancehall_videos));
			else
				this$1.services.txtActionBarTitle.setText(this$1.services.getString(R.string.music_services__titlebar__new_video_releases));

			this$1.services.txtEmpty.setText(this$1.services.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again));
			if (this$1.services.lstYouTubeSongs != null)
				this$1.services.lstYouTubeSongs.setVisibility(View.VISIBLE);

			if (this$1.services.lstYouTubeSongs != null)
				this$1.services.lstYouTubeSongs.setVisibility(View.VISIBLE);

			this$1.services.customActionBarLogo.setOnClickListener(null);
			this$1.services.customActionBarLogo.setOnClickListener(new MusicServices$44$4$1(this));

			//display the results
			if ((MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) || (this$1.services.lstYouTubeSongs.getAdapter() != null && this$1.services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 && ((MusicServices.SongListAdapter2) this$1.services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) this$1.services.lstYouTubeSongs.getAdapter()).items.size() > 0))
			{
				// no adapter yet: set up the layout manager and a new adapter
				if (this$1.services.lstYouTubeSongs != null && this$1.services.lstYouTubeSongs.getAdapter() == null)
				{
					// Grid only when the screen size class is not 1 and show_simple_lists has been
					// stored as false; the preference defaults to true, so class 2 with nothing
					// stored still gets a linear list.
					if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) != 1 && !AppConstants.preferences.getBoolean("show_simple_lists", true))
					{
						int column_count = this$1.services.getGridSpan();
						// Both branches build a fresh GridLayoutManagerWrapper with column_count
						// columns, so any earlier manager is replaced.
						if (this$1.services.mRecyclerLayoutManager != null && !(this$1.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper))
							// force GridLayoutManagerWrapper
							this$1.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), column_count);
						else
							// force GridLayoutManagerWrapper
							this$1.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), column_count);

						this$1.services.lstYouTubeSongs.setLayoutManager(this$1.services.mRecyclerLayoutManager);
						this$1.services.lstYouTubeSongs.setHasFixedSize(true);
					}
					else
					{
						// As above, both branches replace the manager with a new
						// LinearLayoutManagerWrapper.
						if (this$1.services.mRecyclerLayoutManager != null && !(this$1.services.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper))
							this$1.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
						else
							this$1.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());

						this$1.services.lstYouTubeSongs.setLayoutManager(this$1.services.mRecyclerLayoutManager);
						this$1.services.lstYouTubeSongs.setHasFixedSize(true);
					}

					// Built only when the list has no adapter; with one already set, the items go
					// through addItem below instead.
					MusicServices.SongListAdapter2 adapter = this$1.services.new SongListAdapter2(this$1.services.globalContext.getApplicationContext(), MediaArtHelper.mediaItems);
					this$1.services.lstYouTubeSongs.setAdapter(adapter);
					this$1.services.registerForContextMenu(this$1.services.lstYouTubeSongs);
				}
				else
				{
					try
					{
						// If an adapter exists but mediaItems is null, the size call throws, the
						// catch prints it and notifyDataSetChanged still runs.
						for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++)
						{
							((MusicServices.SongListAdapter2) this$1.services.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						// Placed in finally so that items appended before a failing addItem are
						// still shown.
						try
						{
							((MusicServices.SongListAdapter2) this$1.services.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				// Listeners are attached to the inner recyclerView on every run, not only when the
				// adapter is created.
				ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.services.lstYouTubeSongs.recyclerView);
				itemClickSupport.setOnItemClickListener(new MusicServices$44$4$2(this));
				itemClickSupport.setOnItemLongClickListener(new MusicServices$44$4$3(this));

				this$1.services.lstYouTubeSongs.setOnScrollListener(new MusicServices$44$4$4(this));

				this$1.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
				this$1.services.txtEmpty.setVisibility(View.GONE);
			}
			else
			{
				this$1.services.lstYouTubeSongs.setVisibility(View.GONE);
				this$1.services.txtEmpty.setVisibility(View.VISIBLE);
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			//reset these at the end of any media feed that loads
			this$1.services.finalizeListViewFunctions(this$1.shouldRestore, val$scrollPosition);

			// Cleared in finally, so it resets even when the display above threw.
			MusicServices.loadingMore = false;

			// garbage collect
			Runtime.getRuntime().gc();
			// Both calls only request a collection; the runtime decides whether one happens.
			System.gc();
		}
	} // run
} // Runnable
