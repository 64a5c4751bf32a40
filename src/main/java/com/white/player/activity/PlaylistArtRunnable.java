/*
 * Builds a playlist screen from the values held in this$1 and the shared MediaArtHelper.mediaItems
 * list. It first saves the activity state, cleans up the list views and reloads the ad. It then
 * builds a header showing the art, a track count and a toggle button, and installs it as the
 * list's parallax header. Next it sets the title and the back or exit behaviour of the logo.
 * Finally it either shows the empty text, or fills the song list and wires its click, long-click
 * and scroll listeners. A finally block calls finalizeListViewFunctions and clears
 * MusicServices.loadingMore on every path, whether or not any step throws.
 */
package com.white.player.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.white.player.R;
import com.white.player.activity.MusicServices.SongListAdapter2;

import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;

class PlaylistArtRunnable implements Runnable
{
    /**
     * Drawn into imgPlaylistArt as the header image; a null here simply clears the image.
     */
    final Bitmap val$art;
    /**
     * Drawable placed on the header's toggle button, which is the child at index 1 of the art's
     * parent layout.
     */
    final StateListDrawable val$button;
    /**
     * Source of the activity (this$0) and of the request values: search string, page token,
     * playlist name and ID, setBackAction and shouldRestore.
     */
    final MusicServices$48 this$1;
    /**
     * Optional header background; when null, a translucent black colour is used instead.
     */
    final Bitmap val$background ;
    /**
     * Only passed on to finalizeListViewFunctions in the finally block.
     */
    final int val$position;
    
    /**
     * Stores the five values as given, with no null checks; null checks on background happen
     * later, in run.
     */
    PlaylistArtRunnable(final MusicServices$48 this$1, final Bitmap val$background, final Bitmap val$art, final StateListDrawable val$button, final int val$position) {
        this.this$1 = this$1;
        this.val$background = val$background;
        this.val$art = val$art;
        this.val$button = val$button;
        this.val$position = val$position;
    }
    
    @Override
    public void run() {
        try {
            // Raises the current thread's priority to -8, which is Android's urgent-display level,
            // since the rest of the method does heavy view work.
            Process.setThreadPriority(-8);
            // Saves the request under the key "discoverMixTapeMembers" so the same playlist can be
            // rebuilt later. The array holds the search string, page token, the literal "restore",
            // setBackAction as text, the playlist name and the playlist ID.
            this.this$1.this$0.saveActivityState(false, "discoverMixTapeMembers", new Object[] {this.this$1.val$searchString, this.this$1.val$pageToken, "restore", String.valueOf(this.this$1.val$setBackAction), this.this$1.val$playlistName, this.this$1.val$playlistID}, 0);
            this.this$1.this$0.listViewCleanUps();
            if (this.this$1.this$0.adView != null) {
                this.this$1.this$0.adView.loadAd();
            }
            // The outer try logs failures in the title, listener and list setup; the finally block
            // further down still runs afterwards.
            try {
                // A failure while building the playlist header is logged; the title and list setup still run.
                try {
                    // The count is read before the header is built and is used for the label. If
                    // mediaItems is null, this throws and the whole header block is skipped, but
                    // the title and list setup below still run.
                    final int size = MediaArtHelper.mediaItems.size();
                    ((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent()).setVisibility(View.VISIBLE);
                    // 0x88 alpha makes the fallback black about 53 percent opaque, so the content
                    // behind shows through.
                    if (this.val$background != null) {
                        ((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent()).setBackgroundDrawable(new BitmapDrawable(this.val$background));
                    }
                    else {
                        ((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent()).setBackgroundColor(Color.parseColor("#88000000"));
                    }
                    this.this$1.this$0.imgPlaylistArt.setImageBitmap(this.val$art);
                    // Depends on the header layout's child order: child 2 is the label and child 1
                    // is the button. If the order differs, the cast fails and the rest of the
                    // header block is skipped.
                    final TextView textView = (TextView)((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent()).getChildAt(2);
                    textView.setTextColor(IconCache.adjustAlpha(IconCache.getThemeColor(BoomService.globalContext), 1f));
                    textView.setVisibility(View.VISIBLE);
                    textView.setBackgroundDrawable(new BitmapDrawable(IconCache.labelBackground));
                    try {
                        // For example, 12 media items give "12 Tracks". No singular form exists,
                        // so 1 item gives "1 Tracks".
                        textView.setText(size + " Tracks");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    final ImageButton imageButton = (ImageButton)((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent()).getChildAt(1);
                    imageButton.setImageDrawable(this.val$button);
                    // On the white theme the button gets a state-list background so its pressed
                    // state stays visible.
                    if (UiHelper.isWhiteTheme()) {
                        imageButton.setBackgroundResource(R.drawable.white_color_button_states);
                    }
                    try {
                        // After 3000 ms the button image is replaced with whatever
                        // toggleMediaButton returns for the art view. Any error is logged inside
                        // the delayed task.
                        this.this$1.this$0.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    imageButton.setImageDrawable(MusicServices.toggleMediaButton(PlaylistArtRunnable.this,
                                    		PlaylistArtRunnable.this.this$1.this$0.imgPlaylistArt, imageButton));
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 3000L);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    try {
                        // The art and the button share one action: both call toggleMedia with the
                        // art view and the view that was clicked.
                        this.this$1.this$0.imgPlaylistArt.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                try {
                                    MusicServices.toggleMedia(PlaylistArtRunnable.this , PlaylistArtRunnable.this.this$1.this$0.imgPlaylistArt, view);
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            try {
                                MusicServices.toggleMedia(PlaylistArtRunnable.this,
                                		PlaylistArtRunnable.this.this$1.this$0.imgPlaylistArt, view);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    try {
                        // Detaches the header layout from its current container first. Android
                        // refuses to add a view that already has a parent, so setParallaxHeader
                        // needs it detached. A failed removal is logged and setParallaxHeader is
                        // still tried.
                        this.this$1.this$0.lstYouTubeSongs.headerContainer.removeView((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent());
                    }
                    catch (Exception ex5) {
                        ex5.printStackTrace();
                    }
                    this.this$1.this$0.lstYouTubeSongs.setParallaxHeader((RelativeLayout)this.this$1.this$0.imgPlaylistArt.getParent());
                }
                catch (Exception ex6) {
                    ex6.printStackTrace();
                }
                this.this$1.this$0.txtActionBarTitle.setText(this.this$1.val$playlistName );
                this.this$1.this$0.txtEmpty.setText(this.this$1.this$0.getString(R.string.music_services__emptytext___no_tracks_found));
                if (this.this$1.this$0.lstYouTubeSongs != null) {
                    this.this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                }
                this.this$1.this$0.customActionBarLogo.setOnClickListener(null);
                // With a back action, the logo navigates back, and the stored back runnable clears
                // the art so it stops holding the bitmap.
                if (this.this$1.val$setBackAction) {
                    this.this$1.this$0.customActionBarLogo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            MusicServices.onBackPressed(PlaylistArtRunnable.this,
                            		PlaylistArtRunnable.this.this$1.this$0.customActionBarLogo);
                        }
                    });
                    this.this$1.this$0.runnableOnBackPressed = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlaylistArtRunnable.this.this$1.this$0.imgPlaylistArt.setImageDrawable(null);
                                PlaylistArtRunnable.this.this$1.this$0.imgPlaylistArt.setImageBitmap(null);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                }
                else {
                    // Without a back action, the logo asks for confirmation. Choosing "Yes" frees
                    // the image views and then finishes the activity; "No" only closes the dialog.
                    // No back runnable is kept in this case.
                    this.this$1.this$0.customActionBarLogo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            new AlertDialog.Builder(PlaylistArtRunnable.this.this$1.this$0).setTitle("Exit !!").setMessage("Really wanna exit ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialogInterface, final int n) {
                                    PlaylistArtRunnable.this.this$1.this$0.clearImageViewMemory();
                                    PlaylistArtRunnable.this.this$1.this$0.finish();
                                }
                            }).setNegativeButton("No", null).show();
                        }
                    });
                    this.this$1.this$0.runnableOnBackPressed = null;
                }
                // The list counts as empty only if there are no media items and also no current
                // SongListAdapter2 holding items. For example, zero new items on top of an adapter
                // that already holds 20 still keeps the list visible.
                if ((MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0) && (this.this$1.this$0.lstYouTubeSongs.getAdapter() == null || !(this.this$1.this$0.lstYouTubeSongs.getAdapter() instanceof SongListAdapter2) || ((SongListAdapter2)this.this$1.this$0.lstYouTubeSongs.getAdapter()).items == null || ((SongListAdapter2)this.this$1.this$0.lstYouTubeSongs.getAdapter()).items.size() <= 0)) {
                    this.this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);
                    this.this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);
                }
                else {
                    // With no adapter yet, a linear layout manager is created, and a new adapter
                    // is built over MediaArtHelper.mediaItems. Both branches of the inner check
                    // produce the same linear manager.
                    if (this.this$1.this$0.lstYouTubeSongs != null && this.this$1.this$0.lstYouTubeSongs.getAdapter() == null) {
                        if (this.this$1.this$0.mRecyclerLayoutManager != null && !(this.this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                            this.this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        else {
                            this.this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                        }
                        this.this$1.this$0.lstYouTubeSongs.setLayoutManager(this.this$1.this$0.mRecyclerLayoutManager);
                        final SongListAdapter2 songListAdapter = this.this$1.this$0.new SongListAdapter2(this.this$1.this$0.globalContext, MediaArtHelper.mediaItems);
                        this.this$1.this$0.lstYouTubeSongs.setAdapter(songListAdapter);
                        // Registers the list for a context menu; long clicks are routed through
                        // divertContextMenu further down.
                        this.this$1.this$0.registerForContextMenu(this.this$1.this$0.lstYouTubeSongs);
                    }
                    else {
                        try {
                            // With an existing adapter, each current media item goes to addItem in
                            // index order. The finally block makes sure notifyDataSetChanged runs
                            // even if adding stops partway through.
                            for (int n = 0; n < MediaArtHelper.mediaItems.size(); ++n) {
                                ((SongListAdapter2)this.this$1.this$0.lstYouTubeSongs.getAdapter()).addItem(MediaArtHelper.mediaItems.get(n));
                            }
                        } catch (final Exception ex7) {
                            ex7.printStackTrace();
                        } finally {
                            try {
                                ((SongListAdapter2)this.this$1.this$0.lstYouTubeSongs.getAdapter()).notifyDataSetChanged();
                            }
                            catch (Exception ex9) {
                                ex9.printStackTrace();
                            }
                        }
                    }
                    // Click handling is attached to the inner RecyclerView, not to the wrapper
                    // that holds the header.
                    final ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this.this$1.this$0.lstYouTubeSongs.recyclerView);
                    itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                            try {
                                // In wi mode a click is only recorded. Otherwise the adapter item
                                // at the view's tag becomes downloadObject and is marked
                                // "Song_List_Item" with that tag. Any previous thumbs dialog is
                                // closed, and then the item's art URL is validated. The tag must
                                // be an Integer, or the cast throws and the error is logged.
                                if (MusicServices.wiModeEnabled) {
                                    MusicServices.recordItemClicked(PlaylistArtRunnable.this,
                                    		view, ((SongListAdapter2)PlaylistArtRunnable.this.this$1.this$0.lstYouTubeSongs.getAdapter()));
                                }
                                else {
                                    PlaylistArtRunnable.this.this$1.this$0.downloadObject = ((SongListAdapter2)PlaylistArtRunnable.this.this$1.this$0.lstYouTubeSongs.getAdapter()).getItem((int)view.getTag());
                                    PlaylistArtRunnable.this.this$1.this$0.downloadObject.itemType = "Song_List_Item";
                                    PlaylistArtRunnable.this.this$1.this$0.downloadObject.setTag((int)view.getTag());
                                    PlaylistArtRunnable.this.this$1.this$0.closePreviousThumbsDialog(true);
                                    MusicServices.validateDownloadURI(PlaylistArtRunnable.this, PlaylistArtRunnable.this.this$1.this$0.downloadObject.getArtUrl(), PlaylistArtRunnable.this.this$1.this$0.downloadObject);
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    itemClickSupport.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClicked(RecyclerView recyclerView, int i, View view) {
                            try {
                                // On an exception the long click is still reported as handled, so
                                // no default long-press action follows.
                                return MusicServices.divertContextMenu(PlaylistArtRunnable.this, view, ((SongListAdapter2)PlaylistArtRunnable.this.this$1.this$0.lstYouTubeSongs.getAdapter()));
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                                return true;
                            }
                        }
                    });
                    // Both scroll callbacks are forwarded unchanged to MusicServices, along with
                    // this runnable.
                    this.this$1.this$0.lstYouTubeSongs.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                            MusicServices.recylerViewOnScrollStateChanged(PlaylistArtRunnable.this, recyclerView, i);
                        }
                        
                        @Override
                        public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                            MusicServices.recylerViewOnScrolled(PlaylistArtRunnable.this, recyclerView,   n, n2);
                        }
                    });
                    this.this$1.this$0.lstYouTubeSongs.setVisibility(View.VISIBLE);
                    this.this$1.this$0.txtEmpty.setVisibility(View.GONE);
                }
            }
            catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
            catch (Exception ex11) {
                ex11.printStackTrace();
            }
        }
        catch (Exception ex12) {
            ex12.printStackTrace();
        }
        finally {
            // This runs even when an earlier step failed. Clearing loadingMore here means the flag
            // never stays set after this runnable ends, so a later load is not blocked.
            this.this$1.this$0.finalizeListViewFunctions(this.this$1.val$shouldRestore, this.val$position);
            MusicServices.loadingMore = false;
        }
    }
}
