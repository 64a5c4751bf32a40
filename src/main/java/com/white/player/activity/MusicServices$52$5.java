/*
 * Fills the lstYouTubeSongs list with the best-of-month results held in MediaArtHelper.mediaItems.
 * It saves activity state, resets the action bar title and the empty text, then either shows the
 * empty text or fills the list. On first load it builds a grid or linear layout manager and a new
 * SongListAdapter2; on later pages it appends the items to the existing adapter. It then attaches
 * the tap, long-press and scroll listeners defined alongside it. The finally block runs
 * finalizeListViewFunctions and clears MusicServices.loadingMore, which the scroll listener checks
 * before requesting another page.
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

class MusicServices$52$5 implements Runnable {
    final MusicServices$52 this$1;
    final int val$index;

    MusicServices$52$5(MusicServices$52 this$1, int val$index) {
        this.this$1 = this$1;
        this.val$index = val$index;
    }

    @Override
    public void run() {
        try {
            // Raises this thread's priority; in android.os.Process lower numbers are more urgent
            // and 0 is the default, so -8 runs ahead of normal threads.
            android.os.Process.setThreadPriority(-8);
            Object[] stateArgs = new Object[]{this$1.val$searchString, this$1.val$pageToken, "restore"};
            // State is saved before any view work, so it is recorded even if a later step throws.
            this$1.this$0.saveActivityState(false, "discoverBestMusic", stateArgs, 0);
            this$1.this$0.listViewCleanUps();
            if(this$1.this$0.adView != null) {
                this$1.this$0.adView.loadAd();
            }

            try {
                this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__sidebar___best_of_month));
            } catch (Exception e) {
                // If the title string cannot be loaded, the MusicServices.bestOfMonth constant is
                // used instead.
                this$1.this$0.txtActionBarTitle.setText(MusicServices.bestOfMonth);
                e.printStackTrace();
            }

            this$1.this$0.txtEmpty.setText(this$1.this$0.getString(R.string.music_services__emptytext___no_music_found_please_check_your_data_connection_and_try_again));
            if(this$1.this$0.lstYouTubeSongs != null) {
                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }

            this$1.this$0.customActionBarLogo.setOnClickListener(null);
            this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$52$5$1(this));
            // Shows the empty text only when both sources are empty: the global mediaItems is null
            // or has size 0, and the list has no SongListAdapter2 holding items. The return still
            // runs the finally block.
            if((MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0) && (this$1.this$0.lstYouTubeSongs.getAdapter() == null || !(this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) || ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).items == null || ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() <= 0)) {
                this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
                return;
            }

            if((this$1.this$0.lstYouTubeSongs != null) && (this$1.this$0.lstYouTubeSongs.getAdapter() == null)) {
                int span;
                GridLayoutManagerWrapper gridManager;
                // A grid is used only when the screen size class is not 1 and the
                // show_simple_lists preference, which defaults to true, is off; otherwise a linear
                // list is used.
                if((MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) != 1) && (!AppConstants.preferences.getBoolean("show_simple_lists", true))) {
                    span = this$1.this$0.getGridSpan();
                    if((this$1.this$0.mRecyclerLayoutManager == null) || ((this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper))) {
                        gridManager = new GridLayoutManagerWrapper(UiHelper.getContext(), span);
                        this$1.this$0.mRecyclerLayoutManager = gridManager;
                    } else {
                        gridManager = new GridLayoutManagerWrapper(UiHelper.getContext(), span);
                        this$1.this$0.mRecyclerLayoutManager = gridManager;
                    }

                    this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                    this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                } else {
                    if((this$1.this$0.mRecyclerLayoutManager == null) || ((this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper))) {
                        LinearLayoutManagerWrapper linearManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        this$1.this$0.mRecyclerLayoutManager = linearManager;
                    } else {
                        LinearLayoutManagerWrapper linearManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        this$1.this$0.mRecyclerLayoutManager = linearManager;
                    }

                    this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                    this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                }

                // The new adapter is built from the current MediaArtHelper.mediaItems. This
                // happens only when the list had no adapter, so this branch runs on first load.
                MusicServices.SongListAdapter2 adapter = this$1.this$0.new SongListAdapter2(this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                this$1.this$0.lstYouTubeSongs.setAdapter(adapter);
                this$1.this$0.registerForContextMenu(this$1.this$0.lstYouTubeSongs);
            } else {
                // Append the new page to the existing adapter
                try {
                    // Each item of the new page is added one by one; if the list's adapter is not
                    // a SongListAdapter2, the cast throws and the catch stops the copy.
                    int i = 0;
                    while(i < MediaArtHelper.mediaItems.size()) {
                        ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                        ++i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // notifyDataSetChanged runs in finally, so items added before a failure still
                    // show.
                    try {
                        ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Listeners are attached on every run, after both the new-adapter path and the append
            // path.
            ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.this$0.lstYouTubeSongs.recyclerView);
            itemClickSupport.setOnItemClickListener(new MusicServices$52$5$2(this));
            itemClickSupport.setOnItemLongClickListener(new MusicServices$52$5$3(this));
            this$1.this$0.lstYouTubeSongs.setOnScrollListener(new MusicServices$52$5$4(this));
            this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
            this$1.this$0.txtEmpty.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return for an empty list; clearing
            // loadingMore lets onScrolled in MusicServices$52$5$4 request the next page.
            this$1.this$0.finalizeListViewFunctions(this$1.val$shouldRestore, this.val$index);
            MusicServices.loadingMore = false;
        }
    }
}
