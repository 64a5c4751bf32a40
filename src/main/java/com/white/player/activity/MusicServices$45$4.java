/*
 * Runs on the activity's handler after a featured-feed load and pushes the loaded items into the
 * list UI. It saves a restorable activity state and resets the titles, ad and logo listener. It
 * then either builds a new adapter and layout manager from MediaArtHelper.mediaItems or appends
 * those items to the adapter already attached. It attaches click, long-click and scroll listeners,
 * or shows the empty-text view when nothing can be shown. Its finally block always applies the
 * saved scroll position and clears MusicServices.loadingMore, which the scroll listener checks
 * before asking for another page.
 */
package com.white.player.activity;

import android.content.res.Configuration;
import android.os.Process;
import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$45$4 implements Runnable
{
    /**
     * The loader thread that posted this runnable; it supplies shouldRestore, searchString and
     * pageToken, and reaches the MusicServices activity through services.
     */
    final MusicServices$45 thread;
    /**
     * Scroll position taken from MusicServices.lastScrollPosition when the loader finished, passed
     * unchanged to finalizeListViewFunctions.
     */
    final int val$scrollPosition;

    MusicServices$45$4(MusicServices$45 thread, int val$scrollPosition)
    {
        this.thread = thread;
        this.val$scrollPosition = val$scrollPosition;
    }

    @Override
    public void run()
    {
        try
        {
            Process.setThreadPriority(-8);
            // Saves state under discoverFeaturedVideos with the search string, page token and
            // "restore" as its arguments, before the list is cleaned up.
            this.thread.services.saveActivityState(false, "discoverFeaturedVideos", new Object[]{this.thread.searchString, this.thread.pageToken, "restore"}, 0);
            this.thread.services.listViewCleanUps();
            if (this.thread.services.adView != null)
            {
                this.thread.services.adView.loadAd();
            }
            this.thread.services.txtActionBarTitle.setText(this.thread.services.getString(R.string.music_services__titlebar__featured_videos));
            this.thread.services.txtEmpty.setText(this.thread.services.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again));
            if (this.thread.services.lstYouTubeSongs != null)
            {
                this.thread.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }
            this.thread.services.customActionBarLogo.setOnClickListener(null);
            // Any earlier logo listener is dropped and replaced by a new MusicServices$45$4$1
            // bound to this runnable.
            this.thread.services.customActionBarLogo.setOnClickListener(new MusicServices$45$4$1(this));
            // The list is shown when the freshly loaded items are non-empty or when an attached
            // SongListAdapter2 already holds items. A load that returned nothing therefore keeps
            // earlier pages visible.
            if ((MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) || (this.thread.services.lstYouTubeSongs.getAdapter() != null && (this.thread.services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) && ((MusicServices.SongListAdapter2) this.thread.services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) this.thread.services.lstYouTubeSongs.getAdapter()).items.size() > 0))
            {
                // With no adapter yet, the list is set up from scratch; otherwise the new items
                // are appended to the existing adapter.
                if (this.thread.services.lstYouTubeSongs != null && this.thread.services.lstYouTubeSongs.getAdapter() == null)
                {
                    // The linear layout is chosen on small screens or when the show_simple_lists
                    // preference is set, which counts as true when unset. Only otherwise is a grid
                    // with getGridSpan columns used.
                    if (MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) == Configuration.SCREENLAYOUT_SIZE_SMALL || AppConstants.preferences.getBoolean("show_simple_lists", true))
                    {
                        if (this.thread.services.mRecyclerLayoutManager == null || (this.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper))
                        {
                            this.thread.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        else
                        {
                            this.thread.services.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        this.thread.services.lstYouTubeSongs.setLayoutManager(this.thread.services.mRecyclerLayoutManager);
                        this.thread.services.lstYouTubeSongs.setHasFixedSize(true);
                    }
                    else
                    {
                        int spans = this.thread.services.getGridSpan();
                        if (this.thread.services.mRecyclerLayoutManager == null || (this.thread.services.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper))
                        {
                            this.thread.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), spans);
                        }
                        else
                        {
                            this.thread.services.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), spans);
                        }
                        this.thread.services.lstYouTubeSongs.setLayoutManager(this.thread.services.mRecyclerLayoutManager);
                        this.thread.services.lstYouTubeSongs.setHasFixedSize(true);
                    }
                    // The adapter is built from MediaArtHelper.mediaItems on the application
                    // context, not the activity context.
                    MusicServices.SongListAdapter2 adapter = this.thread.services.new SongListAdapter2(this.thread.services.globalContext.getApplicationContext(), MediaArtHelper.mediaItems);
                    this.thread.services.lstYouTubeSongs.setAdapter(adapter);
                    this.thread.services.registerForContextMenu(this.thread.services.lstYouTubeSongs);
                }
                else
                {
                    try
                    {
                        // Appends one item at a time. If mediaItems is null or an addItem call
                        // throws, the loop stops and the items already added remain.
                        for (int i = 0; i < MediaArtHelper.mediaItems.size(); i++)
                        {
                            ((MusicServices.SongListAdapter2) this.thread.services.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        // notifyDataSetChanged runs from finally so the adapter redraws even after
                        // a partial append.
                        try
                        {
                            ((MusicServices.SongListAdapter2) this.thread.services.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                // Click, long-click and scroll listeners are attached on every run, each bound to
                // this runnable so they reach the same activity.
                ItemClickSupport clickSupport = ItemClickSupport.addTo(this.thread.services.lstYouTubeSongs.recyclerView);
                clickSupport.setOnItemClickListener(new MusicServices$45$4$2(this));
                clickSupport.setOnItemLongClickListener(new MusicServices$45$4$3(this));
                this.thread.services.lstYouTubeSongs.setOnScrollListener(new MusicServices$45$4$4(this));
                this.thread.services.lstYouTubeSongs.setVisibility(View.VISIBLE);
                this.thread.services.txtEmpty.setVisibility(View.GONE);
            }
            else
            {
                // With nothing to show, the list is hidden and the empty-text message set above is
                // displayed.
                this.thread.services.lstYouTubeSongs.setVisibility(View.GONE);
                this.thread.services.txtEmpty.setVisibility(View.VISIBLE);
            }
        }
        catch (IllegalArgumentException ttt)
        {
            ttt.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs whether the UI update succeeded or threw. The scroll position is therefore
            // applied and loadingMore cleared on every run, letting the scroll listener request a
            // further page.
            this.thread.services.finalizeListViewFunctions(this.thread.shouldRestore, this.val$scrollPosition);
            MusicServices.loadingMore = false;
            Runtime.getRuntime().gc();
            System.gc();
        }
    }
}
