/*
 * Rebuilds the enclosing MusicServices activity's screen as a mixtape browser, using values
 * captured from the outer MusicServices$49 instance (search string, page token, restore flag) and
 * its own scroll mode. It records the call for later restoring, clears the lists, sets the title
 * and empty text, and makes the action bar logo open either a mixtape menu or a details dialog.
 * The list is filled from the shared MediaArtHelper.mediaItems, into the attached SongListAdapter2
 * or a newly built one. Click, long click and scroll listeners are attached, and the scroll
 * listener pages in more mixtapes. Shared static state includes MediaArtHelper.selectedMixTape,
 * MusicServices.loadingMore, pageNumTracker and lastVisibleTrack. The finally block calls
 * finalizeListViewFunctions and clears loadingMore whether or not the rebuild succeeded.
 */
package com.white.player.activity;

import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.white.player.R;

import java.util.Iterator;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$49$4 implements Runnable {
    /**
     * Outer instance: gives access to the activity (this$0) and to its captured val$searchString,
     * val$pageToken and val$shouldRestore.
     */
    final /* synthetic */ MusicServices$49 this$1;
    /**
     * Passed unchanged to finalizeListViewFunctions in the finally block.
     */
    final /* synthetic */ int val$lnScrollMode;

    MusicServices$49$4(MusicServices$49 musicServices_49, int i) {
        this.this$1 = musicServices_49;
        this.val$lnScrollMode = i;
    }

    @Override
    public void run() {
        try {
            // Changes the priority of whichever thread runs this; on Android lower values mean
            // higher priority, so -8 sits above the default of 0.
            Process.setThreadPriority(-8);
            // Stores the method name and its arguments, with a "restore" marker, before any view
            // is changed, so the state is saved even if a later step throws.
            this.this$1.this$0.saveActivityState(false, "discoverMixTapes", new Object[]{this.this$1.val$searchString, this.this$1.val$pageToken, "restore"}, 0);
            // Runs before the new listeners and adapter are attached below.
            this.this$1.this$0.listViewCleanUps();
            // The ad view may be absent, so it is reloaded only when present.
            if (this.this$1.this$0.adView != null) {
                this.this$1.this$0.adView.loadAd();
            }
            this.this$1.this$0.txtActionBarTitle.setText(this.this$1.this$0.getString(R.string.music_services__titlebar___mixtapes));
            this.this$1.this$0.txtEmpty.setText(this.this$1.this$0.getString(R.string.music_services__emptytext___no_mixtapes_found_please_check_your_data_connection_and_try_again));
            if (this.this$1.this$0.lstYouTubeOptions != null) {
                this.this$1.this$0.lstYouTubeOptions.setVisibility(View.GONE);
            }
            if (this.this$1.this$0.lstYouTubeSongs != null) {
                this.this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }
            // Clearing and then setting leaves the logo with only the mixtape handler defined
            // here.
            this.this$1.this$0.customActionBarLogo.setOnClickListener(null);
            this.this$1.this$0.customActionBarLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The menu path runs only with a selected mixtape and a non-empty shared list;
                    // an exception here falls through to the fallback block below.
                    try {
                        if (MediaArtHelper.selectedMixTape != null && MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) {
                            // The view is unregistered while items are added and registered again
                            // once the menu is complete.
                            this$1.this$0.unregisterForContextMenu(this$1.this$0.contextMenuAlbums);
                            this$1.this$0.contextMenuAlbums.setHeaderTitle("Mixtapes");
                            Menu subMenu = this$1.this$0.contextMenuAlbums.getMenu();
                            Iterator it = MediaArtHelper.mediaItems.iterator();
                            // The order value follows list order, so the menu shows mixtapes in
                            // the same sequence as MediaArtHelper.mediaItems.
                            int counter = 0;
                            MenuItem item;
                            while (it.hasNext()) {
                                MediaArtHelper.MediaItem track = (MediaArtHelper.MediaItem) it.next();
                                // Every mixtape gets the same item id 29902 in group
                                // AppGlobals.vdmId; only the order differs, so three mixtapes get
                                // orders 0, 1 and 2.
                                item = subMenu.add(AppGlobals.vdmId, 29902, counter, track.getTitle());
                                // The selected mixtape is matched by getPath2, not by title or
                                // object identity.
                                if (track.getPath2().equals(MediaArtHelper.selectedMixTape.getPath2())) {
                                    item.setChecked(true);
                                }
                                counter++;
                            }
                            // Order 666 places this entry after every mixtape whose order value is
                            // below 666.
                            subMenu.add(AppGlobals.vdmId, 66633, 666, "View All...");
                            this$1.this$0.registerForContextMenu(this$1.this$0.contextMenuAlbums);
                            this$1.this$0.menuLayout.registerContextMenu(this$1.this$0.contextMenuAlbums);
                            this$1.this$0.showContextMenuAlbums();
                            // Returning here keeps the fallback block from also running.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // With a selected mixtape a details dialog opens; otherwise the first
                        // shared item's members are loaded.
                        if (MediaArtHelper.selectedMixTape != null) {
                            Object[] objArr = new Object[5];
                            // The five values fill the placeholders of YOUTUBE_PLAYLIST_URL in
                            // this order, so the order must match that format string.
                            objArr[0] = MediaArtHelper.selectedMixTape.getPath2();
                            objArr[1] = AppConstants.mProtocolHTTPS;
                            objArr[2] = MusicServices.YOUTUBE_DOMAIN;
                            objArr[3] = MediaArtHelper.selectedMixTape.getTitle();
                            objArr[4] = MediaArtHelper.selectedMixTape.getDomesticOriginName();
                            // Joins six fields with ",|||,": the literal "true", the playlist URL,
                            // the protocol, path3, source and title; whatever reads this string
                            // depends on that field order.
                            this$1.this$0.moreDialog(new StringBuilder(String.valueOf(true)).append(",|||,").append(String.format(AppConstants.YOUTUBE_PLAYLIST_URL, objArr)).append(",|||,").append(AppConstants.mProtocolHTTPS).append(",|||,").append(MediaArtHelper.selectedMixTape.getPath3()).append(",|||,").append(MediaArtHelper.selectedMixTape.getSource()).append(",|||,").append(MediaArtHelper.selectedMixTape.getTitle()).toString(), 2, 1, "", -1, "mixtape_menu", null, false);
                            return;
                        }
                        // Throws when the shared list is null or empty; the catch below only
                        // prints it.
                        this$1.this$0.discoverMixTapeMembers("", "", false, true, MediaArtHelper.mediaItems.get(0).getTitle(), MediaArtHelper.mediaItems.get(0).getPath2());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            // The list is shown when either the shared mixtape list or the currently attached
            // SongListAdapter2 has items. Otherwise the empty text is shown instead.
            if ((MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0) || (this$1.this$0.lstYouTubeSongs.getAdapter() != null && (this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() > 0)) {
                // Used only in the branch that builds a new layout manager.
                int gridSpan;
                // If an adapter is already attached, the shared items are appended to it;
                // otherwise a layout manager and a new adapter are created.
                if (this$1.this$0.lstYouTubeSongs == null || this$1.this$0.lstYouTubeSongs.getAdapter() != null) {
                    try {
                        int count = 0;
                        // Appends each shared item in order; the first failure stops the loop
                        // through the break below, leaving the items added so far.
                        while (count < MediaArtHelper.mediaItems.size()) {
                            try {
                                ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(count));
                                ++count;
                            } catch (java.lang.Exception localException1) {
                                localException1.printStackTrace();
                                break;
                            }
                        }
                    } finally {
                        // Runs in finally so that even a partial append is redrawn.
                        try {
                            ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } else {
                    // A grid is used only when the screen size class is not 1 and
                    // "show_simple_lists" is false; the preference defaults to true, so a linear
                    // list is used unless it has been set.
                    if ((MediaArtHelper.getScreenSizeClass(UiHelper.getContext()) != 1) && !AppConstants.preferences.getBoolean("show_simple_lists", true)) {
                        gridSpan = this$1.this$0.getGridSpan();
                        // Either branch stores a new GridLayoutManagerWrapper with the current
                        // span; the scroll listener later reads this field to decide which cast to
                        // use.
                        if (this$1.this$0.mRecyclerLayoutManager != null && !(this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper)) {
                            this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                        } else {
                            this$1.this$0.mRecyclerLayoutManager = new GridLayoutManagerWrapper(UiHelper.getContext(), gridSpan);
                        }
                        this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                        this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                    } else {
                        // Both branches store a new LinearLayoutManagerWrapper, replacing any
                        // earlier manager.
                        if (this$1.this$0.mRecyclerLayoutManager != null && !(this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                            this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        } else {
                            this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        this$1.this$0.lstYouTubeSongs.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);
                        this$1.this$0.lstYouTubeSongs.setHasFixedSize(true);
                    }
                    // A new adapter is built around the shared MediaArtHelper.mediaItems list
                    // itself.
                    MusicServices.SongListAdapter2 adapter = this$1.this$0.new SongListAdapter2(this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                    // The adapter is set on the inner recyclerView, which is also where
                    // ItemClickSupport attaches below.
                    this$1.this$0.lstYouTubeSongs.recyclerView.setAdapter(adapter);
                }
                ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.this$0.lstYouTubeSongs.recyclerView);
                itemClickSupport.setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View v) {
                        MediaArtHelper.MediaItem mixTape = null;
                        try {
                            // The item is read back from the adapter at the tapped position, so a
                            // tap after paging still gets the right entry.
                            mixTape = ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.recyclerView.getAdapter()).getItem(position);
                            // Stored globally so a later logo tap opens the details dialog for
                            // this mixtape.
                            MediaArtHelper.selectedMixTape = mixTape;
                            // Member paging restarts at page 1 for each newly chosen mixtape.
                            MusicServices.pageNumTracker = 1L;
                            this$1.this$0.discoverMixTapeMembers("", "", false, true, mixTape.getTitle(), mixTape.getPath2());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemClickSupport.setOnItemLongClickListener(new ItemClickSupport.ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(RecyclerView parent, int position, View v) {
                        try {
                            // This looks up the item by position in the adapter, as the tap
                            // does: the shared list holds only the last page loaded.
                            MediaArtHelper.MediaItem mixTape = ((MusicServices.SongListAdapter2) this$1.this$0.lstYouTubeSongs.recyclerView.getAdapter()).getItem(position);
                            // Returning true below consumes the long press, so no tap is fired
                            // after it.
                            this$1.this$0.showContextMenu(this$1.this$0.contextMenuAlbums, mixTape, position);
                        } catch (Exception e22) {
                            e22.printStackTrace();
                        }
                        return true;
                    }
                });
                this$1.this$0.lstYouTubeSongs.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        try {
                            int visibleItemCount = 0;
                            int totalItemCount = 0;
                            // Despite the names, this holds the count of attached child views, and
                            // visibleItemCount holds the first visible position. Their sum equals
                            // the total once the last item is attached: first 42 plus 8 children
                            // with a total of 50 triggers loading.
                            int pastVisiblesItems = recyclerView.getLayoutManager().getChildCount();
                            if (this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                visibleItemCount = ((GridLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                totalItemCount = ((GridLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).getItemCount();
                            } else if (this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                visibleItemCount = ((LinearLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                totalItemCount = ((LinearLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).getItemCount();
                            }
                            try {
                                // Requires more than one item and no load in progress; loadingMore
                                // is cleared in the finally block of run.
                                if ((visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount > 1 && !MusicServices.loadingMore) {
                                    long previousResultSize = totalItemCount;
                                    // Paging stops once the list holds 150 or more items or the
                                    // shared list is empty: 120 items load page n+1, while 150
                                    // only log.
                                    if (previousResultSize < 150 && MediaArtHelper.mediaItems.size() > 0) {
                                        // The page counter is advanced before discoverMixTapes is
                                        // called, so that call sees the next page number.
                                        MusicServices.pageNumTracker++;
                                        this$1.this$0.discoverMixTapes("", "", false);
                                        BoomService.AppLogger.info("discoverMixtapes", "MixTapes pageNumTracker: " + MusicServices.pageNumTracker, false, true);
                                        return;
                                    }
                                    BoomService.AppLogger.info("discoverMixtapes", "No More MixTapes to load (Previous Result size): " + MediaArtHelper.mediaItems.size(), false, true);
                                    BoomService.AppLogger.info("discoverMixtapes", "MixTapes pageNumTracker: " + MusicServices.pageNumTracker, false, true);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView view, int scrollState) {
                        // Values 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
                        switch (scrollState) {
                            case 0:
                                try {
                                    // On idle, mBusy is cleared and notifyListViews is told the
                                    // list is no longer busy.
                                    this$1.this$0.mBusy = false;
                                    if (!this$1.this$0.mBusy) {
                                        MusicServices.notifyListViews(view, this$1.this$0.mBusy);
                                    }
                                    try {
                                        // The overlay's parent is hidden only in grid mode; linear
                                        // mode leaves it as it is.
                                        if (this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                            ((ViewGroup) this$1.this$0.txtScrollOverlay.getParent()).setVisibility(View.GONE);
                                            return;
                                        }
                                        return;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        return;
                                    }
                                } catch (Exception e) {
                                    // The stack trace is printed only when BoomService.isLoggable
                                    // is false.
                                    if (BoomService.isLoggable) {
                                        return;
                                    }
                                    e.printStackTrace();
                                    return;
                                }
                            case 1:
                                try {
                                    boolean isWindowFocused = (this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper);
                                    try {
                                        // The first visible position is recorded only on the
                                        // change from not busy, so lastVisibleTrack keeps the
                                        // position where the drag began.
                                        if (!this$1.this$0.mBusy) {
                                            if (this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                                MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                            } else if (this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                                MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                            }
                                            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    // Set after recording, so later scroll state changes do not
                                    // overwrite lastVisibleTrack until idle clears mBusy.
                                    this$1.this$0.mBusy = true;
                                    // mWasFling is reset on a drag; the settling case below leaves
                                    // it unchanged.
                                    MusicServices.mWasFling = false;
                                    return;
                                } catch (Exception e) {
                                    if (BoomService.isLoggable) {
                                        return;
                                    }
                                    e.printStackTrace();
                                    return;
                                }
                            case 2:
                                try {
                                    // Settling records the starting position the same way when no
                                    // drag came first, and then marks the list busy.
                                    if (!this$1.this$0.mBusy) {
                                        if (this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper) {
                                            MusicServices.lastVisibleTrack = ((GridLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                        } else if (this$1.this$0.mRecyclerLayoutManager instanceof LinearLayoutManagerWrapper) {
                                            MusicServices.lastVisibleTrack = ((LinearLayoutManagerWrapper) this$1.this$0.mRecyclerLayoutManager).findFirstVisibleItemPosition();
                                        }
                                        BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "findFirstVisibleItemPosition (lastVisibleTrack): " + MusicServices.lastVisibleTrack, false, true);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                this$1.this$0.mBusy = true;
                                return;
                            default:
                                return;
                        }
                    }
                });
                // Reached only when items exist, so the list replaces the empty message.
                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                this$1.this$0.txtEmpty.setVisibility(View.GONE);
            } else {
                // No mixtapes in the shared list or the adapter, so the empty text set above is
                // shown instead.
                this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            // Any failure in the rebuild also closes the menu layout.
            this$1.this$0.menuLayout.close();
        } finally {
            // Runs after success or failure, passing the outer restore flag and this scroll mode.
            this$1.this$0.finalizeListViewFunctions(this$1.val$shouldRestore, val$lnScrollMode);
            // Cleared here so the scroll listener can request further pages again.
            MusicServices.loadingMore = false;
        }
    }
}
