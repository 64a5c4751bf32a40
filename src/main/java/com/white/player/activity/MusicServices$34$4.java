/*
 * Rebuilds the offline tracks screen from cached playlist data. After restoring state and cleaning
 * up lists, it sets the title and empty text and wires the logo to toggle the menu. It then fills
 * lstYouTubeSongs from MediaArtHelper.mediaItems, creating a SongListAdapter2 when none is set and
 * appending to the existing one otherwise. Click, long-click and scroll listeners are attached,
 * and either the list or the empty text is shown. On every exit, finalizeListViewFunctions runs
 * and loadingMore is cleared.
 */
package com.white.player.activity;

import android.os.Process;
import android.view.View;

import com.white.player.R;

import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class MusicServices$34$4
implements Runnable {
    final MusicServices$34 this$1;

    MusicServices$34$4(MusicServices$34 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        // Read before any work, so finalizeListViewFunctions gets the position as it stood when
        // this run began, even if later steps change lastScrollPosition.
        int scrollPosition = MusicServices.lastScrollPosition;
        try {
            // Negative values raise priority on Android's nice scale, so this thread is favoured
            // while the list is rebuilt.
            Process.setThreadPriority(-8);
            this$1.this$0.saveActivityState(false, "getYouTubeCachedPlaylist", new Object[]{"restore"}, 0);
            this$1.this$0.listViewCleanUps();
            if (this$1.this$0.adView != null) {
                this$1.this$0.adView.loadAd();
            }
            this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar__offline_tracks));
            this$1.this$0.txtEmpty.setText(this$1.this$0.getString(R.string.music_services__emptytext___no_music_found_please_try_again));
            if (this$1.this$0.lstYouTubeSongs != null) {
                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
            }
            this$1.this$0.customActionBarLogo.setOnClickListener(null);
            this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$34$4$1(this));
            // Content exists when mediaItems is non-empty or when the current adapter is a
            // SongListAdapter2 that already holds items; either one alone is enough.
            if (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() > 0 || this$1.this$0.lstYouTubeSongs.getAdapter() != null && this$1.this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 && ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() > 0) {
                if (this$1.this$0.lstYouTubeSongs != null && this$1.this$0.lstYouTubeSongs.getAdapter() == null) {
                    MusicServices.SongListAdapter2 songAdapter = this$1.this$0.new SongListAdapter2(this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                    this$1.this$0.lstYouTubeSongs.recyclerView.setAdapter(songAdapter);
                }
                else {
                    try {
                        // If mediaItems is null while the adapter already has items, this loop
                        // throws; the error is printed and notifyDataSetChanged still runs in
                        // finally.
                        for (int i = 0; i < MediaArtHelper.mediaItems.size(); ++i) {
                            ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(i));
                        }
                    }
                    catch (Exception addException) {
                        addException.printStackTrace();
                    }
                    finally {
                        try {
                            ((MusicServices.SongListAdapter2)this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                        }
                        catch (Exception notifyException) {
                            notifyException.printStackTrace();
                        }
                    }
                }
                // Listeners are attached on both paths, so taps, long presses and scrolling work
                // whether the adapter is new or reused.
                ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this$1.this$0.lstYouTubeSongs.recyclerView);
                itemClickSupport.setOnItemClickListener(new MusicServices$34$4$2(this));
                itemClickSupport.setOnItemLongClickListener(new MusicServices$34$4$3(this));
                this$1.this$0.lstYouTubeSongs.setOnScrollListener(new MusicServices$34$4$4(this));
                this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                this$1.this$0.txtEmpty.setVisibility(View.GONE);
            }
            else {
                this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
            }
        }
        catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        finally {
            // Runs after success and after a caught exception alike; val$shouldRestore is read
            // from the enclosing MusicServices$34.
            this$1.this$0.finalizeListViewFunctions(this$1.val$shouldRestore, scrollPosition);
            MusicServices.loadingMore = false;
        }
    }

}
