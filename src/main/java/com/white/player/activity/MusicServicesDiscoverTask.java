/*
 * Fills the MusicServices discover screen with up to seven horizontal song rows, one per category
 * list passed in, and styles the header above each row. run() first resets the activity: it saves
 * state, cleans up the lists, reloads the ad, and sets the titles and the logo click. It then
 * walks the children of the relLists container. RecyclerView children get a layout manager, an
 * adapter chosen by their order, and click and long-click handlers. RelativeLayout children are
 * matched to a category by view id and get their visibility, background, title, icon and "view
 * more" action. The finally block always calls finalizeListViewFunctions and clears
 * MusicServices.loadingMore, even after an early return.
 */
package com.white.player.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.selection.ItemDetailsLookup;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.white.player.R;

import java.util.ArrayList;

import com.mikepenz.iconics.IconicsDrawable;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * A Runnable that holds everything one discover refresh needs, so the activity can hand the work
 * off and run it later.
 */
class MusicServicesDiscoverTask implements Runnable
    {
        private final MusicServices activity;
        private final String searchString;
        private final String pageToken;
        private final boolean shouldRestore;
        /**
         * The seven lists are consumed in a fixed order: videos, newReleases, trending, latestPop,
         * latestHipHop, latestDancehall, latestMixtapes. That order must match both the order of
         * RecyclerView children in relLists and the header ids lstHeader_1 to lstHeader_7.
         */
        private final ArrayList videos;
        private final ArrayList newReleases;
        private final ArrayList trending;
        private final ArrayList latestPop;
        private final ArrayList latestHipHop;
        private final ArrayList latestDancehall;
        private final ArrayList latestMixtapes;
        /**
         * Passed unchanged to finalizeListViewFunctions together with shouldRestore when the task
         * ends.
         */
        private final int position;
        
        /**
         * Stores the given list references as they are, without copying them, so changes the
         * caller makes before run() executes are what gets shown.
         */
        MusicServicesDiscoverTask(final MusicServices activity, final String searchString, final String pageToken, final boolean shouldRestore, final ArrayList videos, final ArrayList newReleases, final ArrayList trending, final ArrayList latestPop, final ArrayList latestHipHop, final ArrayList latestDancehall, final ArrayList latestMixtapes, final int position) {
            this.activity = activity;
            this.searchString = searchString;
            this.pageToken = pageToken;
            this.shouldRestore = shouldRestore;
            this.videos = videos;
            this.newReleases = newReleases;
            this.trending = trending;
            this.latestPop = latestPop;
            this.latestHipHop = latestHipHop;
            this.latestDancehall = latestDancehall;
            this.latestMixtapes = latestMixtapes;
            this.position = position;
        }
        
        @Override
        public void run() {
            try {
            // A negative value raises the priority of the calling thread in Android's nice-style
            // scale, where lower numbers are scheduled ahead.
            Process.setThreadPriority(-8);
                // The current search string and page token are recorded with a "restore" marker
                // before listViewCleanUps tears the old list state down, so the saved arguments
                // reflect the screen being left.
                activity.saveActivityState(false, "initialMediaListings", new Object[] { searchString, pageToken, "restore" }, 0);
                activity.listViewCleanUps();
                if (activity.adView != null) {
                    activity.adView.loadAd();
                }
                activity.txtActionBarTitle.setText(activity.getString(R.string.music_services__titlebar___discover_music));
                activity.txtEmpty.setText(activity.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again));
                if (activity.lstYouTubeSongs != null) {
                    activity.lstYouTubeSongs.setVisibility(View.GONE);
                }
                // Clearing the listener first and then setting a new one means each run leaves
                // exactly one logo handler. The new handler toggles the side menu only when the
                // screen was opened from the sidebar.
                activity.customActionBarLogo.setOnClickListener(null);
                activity.customActionBarLogo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        if (activity != null && activity.fromSideBar && activity.menuLayout != null) {
                            activity.menuLayout.toggle();
                        }
                    }
                });
                // When MediaArtHelper.mediaItems is null or empty, none of the rows are built.
                // Only the empty-state text is shown, with the "check your data connection"
                // message set above.
                if (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0) {
                    if (activity.lstYouTubeSongs != null) {
                        activity.lstYouTubeSongs.setVisibility(View.GONE);
                    }
                    activity.txtEmpty.setVisibility(View.VISIBLE);
                }
                else {
                    // The container is resolved by resource name through getIdentifier under
                    // AppConstants.packageName. The cast requires UiHelper.getContext() to be the
                    // MusicServices activity, and the next line requires relLists to sit directly
                    // inside a ScrollView.
                    final LinearLayout relLists = (LinearLayout)((MusicServices)UiHelper.getContext()).findViewById(UiHelper.getContext().getResources().getIdentifier("relLists", "id", AppConstants.packageName));
                    ((ScrollView)relLists.getParent()).setVisibility(View.VISIBLE);
                    // May be null, and every genre check below tests for null before lowercasing.
                    final String preferredUserGenre = AppConstants.preferences.getString("preferredUserGenre", null);
                    // n counts the recycler rows, which follow the order of the headers
                    int n = 0;
                    // Each child is either a header (RelativeLayout), which falls through to the
                    // styling code below, or something else, which hits the continue. RecyclerView
                    // children are set up before that continue, and any other view type is
                    // skipped.
                    for (int i = 0; i < relLists.getChildCount(); ++i) {
                        final RelativeLayout relativeLayout;
                        try {
                            if (relLists.getChildAt(i) instanceof RelativeLayout) {
                                relativeLayout = (RelativeLayout)relLists.getChildAt(i);
                            }
                            else {
                                if (relLists.getChildAt(i) instanceof RecyclerView) {
                                    final RecyclerView recyclerView = (RecyclerView)relLists.getChildAt(i);
                                    // Both branches build a new horizontal (orientation 0),
                                    // non-reversed LinearLayoutManagerWrapper. Each recycler
                                    // therefore gets its own manager, and
                                    // activity.mRecyclerLayoutManager ends up referring to the one
                                    // from the last row.
                                    if (activity.mRecyclerLayoutManager != null && !(activity.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
                                        activity.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext(), 0, false);
                                    }
                                    else {
                                        activity.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext(), 0, false);
                                    }
                                    recyclerView.setLayoutManager(activity.mRecyclerLayoutManager);
                                    // Declares that item changes will not alter the RecyclerView's
                                    // own size, which suits fixed-height horizontal rows.
                                    recyclerView.setHasFixedSize(true);
                                    // An empty list hides its row rather than showing an empty
                                    // strip.
                                    if (n == 0) {
                                        if (videos.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), videos));
                                            // The videos row is set visible and then immediately
                                            // GONE, so it ends hidden even when it has items. This
                                            // matches lstHeader_1, which is also always hidden
                                            // below.
                                            recyclerView.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 1) {
                                        if (newReleases.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), newReleases));
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 2) {
                                        if (trending.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), trending));
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 3) {
                                        if (latestPop.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), latestPop));
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 4) {
                                        if (latestHipHop.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), latestHipHop));
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 5) {
                                        if (latestDancehall.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), latestDancehall));
                                            recyclerView.setVisibility(View.VISIBLE);
                                            // lowercasing makes the match case-insensitive. For
                                            // example, a stored genre of "K-Pop" or "Country"
                                            // contains "pop" or "country", so the dancehall row
                                            // stays hidden even though it has an adapter.
                                            if ((preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("pop")) || (preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("country"))) {
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (n == 6) {
                                        if (latestMixtapes.size() > 0) {
                                            recyclerView.setAdapter(activity.new SongListAdapter2(activity.globalContext.getApplicationContext(), latestMixtapes));
                                            recyclerView.setVisibility(View.VISIBLE);
                                            if ((preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("pop")) || (preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("country"))) {
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                    // n advances for every RecyclerView, including any past the
                                    // seventh. Such rows still get a layout manager and listeners
                                    // but keep no adapter.
                                    ++n;
                                    final ItemClickSupport from = ItemClickSupport.addTo(recyclerView);
                                    // The activity itself must implement
                                    // ItemClickSupport.OnItemClickListener, or this cast throws
                                    // and the outer catch ends the loop.
                                    from.setOnItemClickListener((ItemClickSupport.OnItemClickListener)activity);
                                    from.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                                        public boolean onItemLongClicked(final RecyclerView recyclerView, final int n, final View view) {
                                            try {
                                                // Long-press selection only starts on rows backed by
                                                // SongListAdapter2 and once a layout manager exists.
                                                if (activity != null && activity.mRecyclerLayoutManager != null && recyclerView.getAdapter() instanceof MusicServices.SongListAdapter2) {
                                                    // Builds the item details for the pressed position
                                                    // and stores them on the activity, where selection
                                                    // code outside this class can read them.
                                                    activity.itemDetails = new ItemDetailsLookup.ItemDetails<Long>() {
                                                        public int getPosition() {
                                                            return n;
                                                        }
                                                        
                                                        public Long getSelectionKey() {
                                                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                                                // The adapter's item id is the selection key. The
                                                                // position is used only when no adapter is attached.
                                                                return recyclerView.getAdapter().getItemId(n);
                                                            }
                                                            return Long.valueOf(n);
                                                        }
                                                        
                                                        public boolean inDragRegion(final MotionEvent motionEvent) {
                                                            // Reports every touch point as a drag region, so the
                                                            // whole item can start a selection drag.
                                                            return true;
                                                        }
                                                    };
                                                    // An action mode is started only if none is running,
                                                    // so a second long-press during selection does not
                                                    // open another one.
                                                    if (activity.itemDetails != null && view != null && activity.actionMode == null) {
                                                        activity.actionMode = activity.startActionMode((ActionMode.Callback)activity.actionModeCallback);
                                                        // Toolbar controls that clash with the contextual
                                                        // action bar are hidden, and the title shows the
                                                        // live selection count, e.g. "3 Selected" when
                                                        // selectionTracker holds three keys.
                                                        activity.multiselectButton.setVisibility(View.GONE);
                                                        activity.customActionBarLogo.setVisibility(View.GONE);
                                                        activity.footerAlbumArt.setVisibility(View.GONE);
                                                        activity.toggleButton.setVisibility(View.GONE);
                                                        activity.txtActionBarTitle.setText(String.valueOf(MusicServices.SongListAdapter2.selectionTracker.getSelection().size()) + " Selected");
                                                        view.setActivated(true);
                                                    }
                                                }
                                                // Returning true in both the normal and error paths
                                                // consumes the long-press, so no normal click fires
                                                // after it.
                                                return true;
                                            }
                                            catch (Exception ex) {
                                                ex.printStackTrace();
                                                return true;
                                            }
                                        }
                                    });
                                    // The listener has empty callbacks, so setting it mainly
                                    // replaces any scroll listener left on this recycler from an
                                    // earlier run.
                                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                                        }
                                        
                                        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                                        }
                                    });
                                }
                                continue;
                            }
                        }
                        catch (IllegalArgumentException illegalArgumentException) {
                            illegalArgumentException.printStackTrace();
                            return;
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                        try {
                            // Headers are hidden when their list is empty, so a hidden header
                            // always sits above a hidden row. lstHeader_1 is hidden whatever its
                            // list size.
                            if (relativeLayout.getId() == R.id.lstHeader_1) {
                                if (videos.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                                relativeLayout.setVisibility(View.GONE);
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_2) {
                                if (newReleases.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_3) {
                                if (trending.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_4) {
                                if (latestPop.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_5) {
                                if (latestHipHop.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_6) {
                                if (latestDancehall.size() <= 0) {
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            }
                            else if (relativeLayout.getId() == R.id.lstHeader_7 && latestMixtapes.size() <= 0) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // Draws the shared backgroundBitmap behind the header at alpha 100 out
                            // of 255, roughly 39% opacity. A failure here is logged and the header
                            // keeps its old background.
                            final BitmapDrawable background = new BitmapDrawable(BitmapUtils.backgroundBitmap);
                            background.setAlpha(100);
                            relativeLayout.setBackground(background);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The three header sub-views are resolved by resource name inside this
                        // header only, so each header must contain views with these names.
                        final TextView titleView = (TextView)relativeLayout.findViewById(UiHelper.getContext().getResources().getIdentifier("txtHeaderTitle", "id", AppConstants.packageName));
                        final TextView viewMoreView = (TextView)relativeLayout.findViewById(UiHelper.getContext().getResources().getIdentifier("txtViewMore", "id", AppConstants.packageName));
                        final ImageView iconView = (ImageView)relativeLayout.findViewById(UiHelper.getContext().getResources().getIdentifier("imgHeaderIcon", "id", AppConstants.packageName));
                        viewMoreView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View v) {
                                try {
                                    // Each "view more" tap repeats the save-and-cleanup steps from
                                    // the top of run() before switching to a keyword search.
                                    activity.saveActivityState(false, "initialMediaListings", new Object[] { searchString, pageToken, "restore" }, 0);
                                    activity.listViewCleanUps();
                                    // The keyword is reset to empty first, so it stays empty if
                                    // the tapped view's parent is not this header or no id
                                    // matches. onDoneClicked is reached only after a keyword is
                                    // written.
                                    AppConstants.preferences.edit().putString("preferredSearchKeyword", "").commit();
                                    if (relativeLayout == v.getParent()) {
                                        if (relativeLayout.getId() == R.id.lstHeader_1) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "New Music Releases").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_2) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "Latest Music Releases").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_3) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "Trending").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_4) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "latest pop music").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_5) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "latest hip-hop music").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_6) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "latest reggae music").commit();
                                            activity.onDoneClicked();
                                        }
                                        else if (relativeLayout.getId() == R.id.lstHeader_7) {
                                            AppConstants.preferences.edit().putString("preferredSearchKeyword", "latest mixtape music").commit();
                                            activity.onDoneClicked();
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                    // If the switch fails, the list is finalised without
                                    // restoring, position 0, so the screen is not left half torn
                                    // down.
                                    activity.finalizeListViewFunctions(false, 0);
                                }
                            }
                        });
                        final Context context = UiHelper.getContext();
                        // Title and "view more" text use the theme colour at 70% alpha.
                        titleView.setTextColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(context), 0.7f));
                        viewMoreView.setTextColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(context), 0.7f));
                        float scale;
                        // Screens of 320 dpi and up use 0.56 and lower densities use 0.45. For
                        // example, at 480 dpi with an actionbar_height of 168 px, the icon size is
                        // (int)(168 × 0.56) = 94 px.
                        if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 640) {
                            scale = 0.56f;
                        }
                        else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 480) {
                            scale = 0.56f;
                        }
                        else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 320) {
                            scale = 0.56f;
                        }
                        else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 240) {
                            scale = 0.45f;
                        }
                        else {
                            scale = 0.45f;
                        }
                        final int iconHeight = (int)(context.getResources().getDimensionPixelSize(R.dimen.actionbar_height) * scale);
                        final int iconSize = (int)(scale * context.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
                        // Header icons share one fixed colour taken at 60% alpha.
                        final int iconColor = BitmapUtils.adjustAlpha(-16777216, 0.6f);
                        Bitmap bitmap;
                        // Each header id gets its title text and an icon rendered to a bitmap at
                        // iconSize pixels. An id outside lstHeader_1 to lstHeader_7 gets a null
                        // bitmap, which clears the icon.
                        if (relativeLayout.getId() == R.id.lstHeader_1) {
                            titleView.setText("Videos");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_youtube_play).color(iconColor).sizePx(iconSize).toBitmap();
                            relativeLayout.setVisibility(View.GONE);
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_2) {
                            titleView.setText("New Releases");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_music_circle).color(iconColor).sizePx(iconSize).toBitmap();
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_3) {
                            titleView.setText("Trending Music");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_star_circle).color(iconColor).sizePx(iconSize).toBitmap();
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_4) {
                            titleView.setText("Latest Pop");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_microphone_variant).color(iconColor).sizePx(iconSize).toBitmap();
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_5) {
                            titleView.setText("Latest Hip-Hop");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_boombox).color(iconColor).sizePx(iconSize).toBitmap();
                            // With a pop or country genre preference, the hip-hop section stays
                            // visible but is relabelled "Latest Urban".
                            if ((preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("pop")) || (preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("country"))) {
                                titleView.setText("Latest Urban");
                            }
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_6) {
                            titleView.setText("Latest DanceHall");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_fire).color(iconColor).sizePx(iconSize).toBitmap();
                            // Same genre test as for the dancehall recycler above, so the header
                            // and its row are hidden together.
                            if ((preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("pop")) || (preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("country"))) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }
                        else if (relativeLayout.getId() == R.id.lstHeader_7) {
                            titleView.setText("Latest Mixtapes");
                            bitmap = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_album).color(iconColor).sizePx(iconSize).toBitmap();
                            if ((preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("pop")) || (preferredUserGenre != null && preferredUserGenre.toLowerCase().contains("country"))) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }
                        else {
                            bitmap = null;
                        }
                        iconView.setImageBitmap(bitmap);
                    }
                    // Reached after the loop finishes without an early return, once at least one
                    // row may be shown.
                    activity.txtEmpty.setVisibility(View.GONE);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                // Runs on success, on a caught exception and after the early returns inside the
                // loop. It lets the activity finish the list and resets loadingMore, so another
                // load can start.
                activity.finalizeListViewFunctions(shouldRestore, this.position);
                MusicServices.loadingMore = false;
                // Both calls only request a garbage collection. The runtime may ignore them.
                Runtime.getRuntime().gc();
                System.gc();
            }
        }
    }
