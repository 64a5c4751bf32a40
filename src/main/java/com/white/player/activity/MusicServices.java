/*
 * Hosts the online music screen. Intents, the side menu, search, context menus and the back key
 * each start one feed thread through start(), which marks a load in progress, closes the side menu
 * and starts the thread. The threads hand their lists back by posting runnables to mHandler, and
 * listViewCleanUps and finalizeListViewFunctions bracket the showing of a list. saveActivityState
 * records which feed method and arguments are on screen, so restoreActivityState can replay them
 * by name through openList. Playback goes through playYouTubeSongs, which rebuilds the shared
 * queue in MediaArtHelper and hands the item to BoomService. Paging, scroll and feed-type state
 * lives in static fields shared with the thread classes.
 */
package com.white.player.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.SelectionTracker;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mopub.mobileads.MoPubView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.white.player.OnlineMusicSearchProvider;
import com.white.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.ItemTouchSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * The online library: discover feeds, videos, music by type and genre, mixtapes, playlists, the
 * offline cache and search. Each feed is loaded by its thread (MusicServices$NN, MusicLoadThread,
 * MusicFeedRefresher, YouTubePlaylistFetcher), which posts the list it built back through mHandler.
 */
public class MusicServices extends AppCompatActivity implements ItemClickSupport.OnItemClickListener {

    static final String TAG = "MusicServices";
    static final String YOUTUBE_DOMAIN = "www.youtube.com";
    /**
     * One transport and JSON factory per process, kept static so every YouTube client built in the
     * feed threads can share them.
     */
    static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    static YouTube youtube;

    // Paging and scrolling state shared by the feed threads and their list listeners.
    static long pageNumTracker = 1L;
    /**
     * start() sets loadingMore before every feed. keepAdHidden decides the ad's visibility in both
     * checkAdLoader and adLoadCheck.
     */
    static boolean loadingMore, mWasFling, wiModeEnabled, keepAdHidden;
    /**
     * lastScrollPosition is filled from preferences by restoreActivityState and read by
     * MusicServices$55 when its load ends, as the row to return to.
     */
    static int lastScrollPosition, lastVisibleTrack, visibleListItems, recycleViewScrollState;
    /**
     * When no search string is given, musicType picks the feed that discoverNewMusic loads; the
     * side menu sets it to latest, remix or old. The change source entry flips searchSource
     * between YouTube and SoundCloud.
     */
    static String musicType = "latest", currentGenre = "Pop", searchSource = "YouTube";
    static String mixTapeFilter = "popular", mixTapeAction = "", mixTapeSearchQuery = "";
    /**
     * Holds the English text until onCreate replaces it with the localized string.
     */
    static String bestOfMonth = "Best of month";
    static ContextMenuView contextMenuCustom;

    /**
     * Built while the activity is constructed on the UI thread, so runnables that feed threads
     * post here run where views may be touched.
     */
    public final Handler mHandler = new Handler();
    public Context globalContext;
    public SharedPreferences uiStatePrefs;
    /**
     * The main list every feed fills. A view in its headerContainer makes SongListAdapter2 count
     * one extra row at position 0.
     */
    public UltimateRecyclerView lstYouTubeSongs;
    public RecyclerView.LayoutManager mRecyclerLayoutManager;
    public RecyclerView lstNowPlaying;
    public SlidingUpPanelLayout sothreeSlideUpMenu;
    public TextView txtEmpty, txtActionBarTitle, txtScrollOverlay, txtEmptyNowPlaying;
    public ImageView customActionBarLogo, imgPlaylistArt;
    /**
     * The parent of relLists, that is the discover screen's block of sections. listViewCleanUps
     * hides it whenever a list starts empty.
     */
    public View lstYouTubeOptions;
    public MoPubView adView;
    public SideMenu menuLayout;
    public ContextMenuView contextMenuSearch, contextMenuSoundCloud, contextMenuSoundCloudDev, contextMenuAlbums, contextMenuPlaylist;
    public SearchListResponse searchResponse;
    public PlaylistItemListResponse playlistsResponse;
    public MediaArtHelper.MediaItem downloadObject;
    /**
     * Used once: onBackPressed clears it before running it, so the next back press goes on to the
     * next rule.
     */
    public Runnable runnableOnBackPressed;
    public ItemTouchHelper touchHelperLocal;
    /**
     * While mBusy is true, rows are bound without art; listViewCleanUps resets it when a list
     * starts empty. isStartLoad is true from start() until finalizeListViewFunctions.
     */
    public boolean mBusy, isStartLoad, loadedFromDatabase, refreshMemberFeed;
    // The discover screen's selection mode (MusicServicesDiscoverTask): the pressed row, the mode and the bar views it hides.
    public ItemDetailsLookup.ItemDetails<Long> itemDetails;
    public ActionMode actionMode;
    public ActionMode.Callback actionModeCallback;
    public View multiselectButton, footerAlbumArt, toggleButton;
    public boolean fromSideBar;

    EditText txtSearch;
    Dialog thumbsDialog;
    /**
     * The row a context menu was opened for. onMenuEntry acts on these because the menu dialog
     * reports only the chosen entry.
     */
    MediaArtHelper.MediaItem contextItem;
    int contextPosition;
    /**
     * currentList is the method name last saved by saveActivityState. listChanged says it differed
     * from the one before, which makes listViewCleanUps empty the list even on a later page.
     */
    String currentList;
    /**
     * Set only by the play-from-search intent; finalizeListViewFunctions uses it to play the first
     * row.
     */
    boolean listChanged, playFirstResult;

    /**
     * Order matters here: views are looked up only after setContentView, and txtSearch and
     * menuLayout must exist before processIntent runs, because search intents write into txtSearch
     * and start() closes menuLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalContext = this;
        UiHelper.setCurrentActivity(this);
        setContentView(R.layout.music_services);
        // A private store for the saved feed name, its arguments and the scroll position.
        uiStatePrefs = getSharedPreferences("music_services_state", MODE_PRIVATE);
        sothreeSlideUpMenu = (SlidingUpPanelLayout) findViewById(R.id.sothreeSlideUpMenu);
        lstYouTubeSongs = (UltimateRecyclerView) findViewById(R.id.lstSongs);
        mRecyclerLayoutManager = new LinearLayoutManagerWrapper(this);
        lstYouTubeSongs.setLayoutManager(mRecyclerLayoutManager);
        lstNowPlaying = (RecyclerView) findViewById(R.id.lstNowPlaying);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        txtActionBarTitle = (TextView) findViewById(R.id.txtActionBarTitle);
        txtScrollOverlay = (TextView) findViewById(R.id.txtScrollOverlay);
        txtEmptyNowPlaying = (TextView) findViewById(R.id.txtEmptyNowPlaying);
        customActionBarLogo = (ImageView) findViewById(R.id.customActionBarLogo);
        imgPlaylistArt = (ImageView) findViewById(R.id.imgPlaylistArt);
        lstYouTubeOptions = (View) findViewById(R.id.relLists).getParent();
        // The playlist header is taken out of the static layout and made visible. A view that
        // still has a parent cannot be added to another, so this leaves it free to be placed
        // elsewhere.
        View playlistHeader = (View) imgPlaylistArt.getParent();
        ((ViewGroup) playlistHeader.getParent()).removeView(playlistHeader);
        playlistHeader.setVisibility(View.VISIBLE);
        // toggleOfflineAccess reads the offline cache through BoomService.sharedMediaPrefs. When
        // nothing has set it yet, the app-wide preferences stand in.
        if (BoomService.sharedMediaPrefs == null) {
            BoomService.sharedMediaPrefs = AppConstants.preferences;
        }
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        // Any editor action runs the search, not only the done key, and returning true consumes
        // it.
        txtSearch.setOnEditorActionListener((v, actionId, event) -> {
            onDoneClicked();
            return true;
        });
        // Labels are resolved once here. onMenuEntry later tells entries apart by comparing titles
        // with these same strings, so the menus and the dispatcher must use the same resources.
        String play = getString(R.string.activity__dialog__play_), queue = getString(R.string.music_services__context_menu___add_to_queue),
                share = getString(R.string.music_services__context_menu___share), open = getString(R.string.music_services__context_menu___open),
                offline = getString(R.string.music_services__context_menu___toggle_offline_access), source = getString(R.string.music_services__context_menu___change_source);
        contextMenuSearch = new ContextMenuView(this, play, queue, share, offline);
        contextMenuSoundCloud = new ContextMenuView(this, play, queue, share, offline);
        // Only this menu carries the change source entry.
        contextMenuSoundCloudDev = new ContextMenuView(this, play, queue, share, offline, source);
        contextMenuAlbums = new ContextMenuView(this, open, share);
        contextMenuPlaylist = new ContextMenuView(this, open, share);
        contextMenuCustom = new ContextMenuView(this, play, queue, offline);
        // The side menu is laid over the content at full height. It starts hidden, as its
        // constructor sets GONE.
        menuLayout = new SideMenu(this);
        ((ViewGroup) findViewById(R.id.frmContent)).addView(menuLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customActionBarLogo.setOnClickListener(v -> menuLayout.toggle());
        try {
            bestOfMonth = getString(R.string.music_services__sidebar___best_of_month);
        } catch (Exception e) {
            // A failed lookup keeps the English default and does not stop onCreate.
            e.printStackTrace();
        }
        // The launching intent is handled here; later intents arrive through onNewIntent.
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the launching one.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UiHelper is pointed back at this activity whenever it returns to the front.
        globalContext = this;
        UiHelper.setCurrentActivity(this);
    }

    /** Opens the feed the intent names: shared playlist or mixtape links, searches, notifications, a restore. */
    void processIntent(Intent intent) {
        // A null intent or a missing action becomes an empty string, which takes the default case:
        // the discover home.
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
        Uri data = intent == null ? null : intent.getData();
        // Every intent opens its feed at the first page.
        pageNumTracker = 1L;
        switch (action) {
            case "Load Playlist":
            case "Load MixTape":
                // The id comes from the playlistID query parameter, or else from the link's last
                // path segment. A link ending in /abc with no query gives abc. With no data at
                // all, the id stays null.
                String id = data == null ? null : data.getQueryParameter("playlistID");
                if (id == null && data != null) {
                    id = data.getLastPathSegment();
                }
                String name = data == null ? null : data.getQueryParameter("playlistName");
                name = name == null ? "" : name;
                if (action.equals("Load Playlist")) {
                    discoverPlaylistMembers("", "", false, false, name, id);
                } else {
                    discoverMixTapeMembers("", "", false, false, name, id);
                }
                break;
            case "MEDIA_PLAY_FROM_SEARCH":
            case "MEDIA_SEARCH":
            case Intent.ACTION_SEARCH:
                // Only the play-from-search action sets the flag. A plain search clears any flag
                // left over from an earlier one.
                playFirstResult = action.equals("MEDIA_PLAY_FROM_SEARCH");
                // The query goes through the search box so onDoneClicked treats it like typed
                // text. A missing extra leaves the box empty, so the saved keyword applies.
                txtSearch.setText(intent.getStringExtra(SearchManager.QUERY));
                onDoneClicked();
                break;
            case "Discover":
                discoverNewVideos("", "", false);
                break;
            case "Discover Music":
                musicType = "latest";
                discoverNewMusic("", "", false);
                break;
            case "Restore":
                restoreActivityState();
                break;
            default:
                initialMediaListings("", "", false);
        }
    }

    /** Searches online music for the typed words (or a keyword the discover screen left); nothing typed is refused. */
    public void onDoneClicked() {
        // Typed words come first. Only a blank box falls back to preferredSearchKeyword, so a
        // blank box with the keyword jazz searches for jazz.
        String words = txtSearch.getText().toString().trim();
        if (words.isEmpty() && AppConstants.preferences != null) {
            words = AppConstants.preferences.getString("preferredSearchKeyword", "").trim();
        }
        if (words.isEmpty()) {
            playFirstResult = false;
            // Nothing to search: the play flag is dropped so a later search does not start playing
            // on its own.
            UiHelper.showMessage(mHandler, getString(R.string.music_services__enter_search_words), false);
            return;
        }
        try {
            // The query is added to the recent suggestions of OnlineMusicSearchProvider. A failure
            // there is logged and the search still runs.
            new SearchRecentSuggestions(this, "com.white.player.OnlineMusicSearchProvider", OnlineMusicSearchProvider.DATABASE_MODE_QUERIES).saveRecentQuery(words, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A search always starts at page 1 with no page token.
        pageNumTracker = 1L;
        discoverNewMusic(words, "", false);
    }

    public void initialMediaListings(String searchString, String pageToken, boolean shouldRestore) {
        // Seven fresh empty lists are passed on every call, so no earlier results carry into the
        // new load.
        start(new MusicServices$57(this, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), searchString, pageToken, new ArrayList(), shouldRestore));
    }

    public void getYouTubeCachedPlaylist(boolean shouldRestore) {
        start(new MusicServices$34(this, shouldRestore));
    }

    public void discoverNewVideos(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$44(this, shouldRestore, searchString, pageToken));
    }

    public void discoverFeaturedVideos(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$45(this, shouldRestore, searchString, pageToken));
    }

    public void discoverYouTubeVideos(String playlistID, String pageToken, boolean shouldRestore) {
        start(new YouTubePlaylistFetcher(this, shouldRestore, playlistID, pageToken));
    }

    public void discoverPlaylistMembers(String searchString, String pageToken, boolean shouldRestore, boolean setBackAction, String playlistName, String playlistID) {
        start(new MusicFeedRefresher(this, shouldRestore, playlistID, searchString, pageToken, setBackAction, playlistName));
    }

    public void discoverMixTapeMembers(String searchString, String pageToken, boolean shouldRestore, boolean setBackAction, String playlistName, String playlistID) {
        start(new MusicServices$48(this, shouldRestore, playlistID, playlistName, searchString, pageToken, setBackAction));
    }

    public void discoverMixTapes(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$49(this, shouldRestore, searchString, pageToken));
    }

    public void discoverPublicPlaylists(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$50(this, shouldRestore, searchString, pageToken));
    }

    public void discoverPlaylists(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$51(this, shouldRestore, searchString, pageToken));
    }

    public void discoverBestMusic(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$52(this, shouldRestore, searchString, pageToken));
    }

    public void discoverGenreMusic(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$54(this, shouldRestore, searchString, pageToken));
    }

    /** The music feed of musicType when searchString is empty, otherwise a search. */
    public void discoverNewMusic(String searchString, String pageToken, boolean shouldRestore) {
        start(new MusicServices$55(this, shouldRestore, searchString, pageToken));
    }

    /**
     * Every feed starts here. isStartLoad and loadingMore are set before the thread runs so
     * listeners see a load in progress. Closing the side menu touches a view, so callers must be
     * on the UI thread. An earlier feed thread that is still running is not stopped.
     */
    private void start(Thread feed) {
        isStartLoad = true;
        loadingMore = true;
        menuLayout.close();
        feed.start();
    }

    /**
     * Remembers the feed on screen (or, with scrollOnly, only the scroll position) so a "Restore"
     * intent or the back key can open it again.
     */
    public void saveActivityState(boolean scrollOnly, String method, Object[] args, int position) {
        // The saved row is the larger of the first visible row and the given position: first
        // visible 12 with position 5 saves 12. An empty list gives NO_POSITION (-1), which the max
        // lifts to the position.
        int first = firstVisiblePosition();
        SharedPreferences.Editor edit = uiStatePrefs.edit().putInt("current_scroll_position", Math.max(first, position));
        if (!scrollOnly) {
            // method must not be null on this path, since equals is called on it.
            listChanged = !method.equals(currentList);
            currentList = method;
            // A null args is stored as []. openList reads index 0 and 1 as search string and page
            // token, and 3 to 5 for the member feeds, so callers must store arguments in that
            // order.
            edit.putString("current_youtube_list", method).putString("current_youtube_args", new JSONArray(args == null ? new ArrayList() : java.util.Arrays.asList(args)).toString());
        }
        // apply() writes in the background, so this returns without waiting for storage.
        edit.apply();
    }

    void restoreActivityState() {
        // With nothing saved, the discover home reopens with empty arguments. lastScrollPosition
        // is set before the feed starts so the feed thread can carry it to the list.
        String method = uiStatePrefs.getString("current_youtube_list", "initialMediaListings");
        lastScrollPosition = uiStatePrefs.getInt("current_scroll_position", 0);
        openList(method, uiStatePrefs.getString("current_youtube_args", "[]"), true);
    }

    void openList(String method, String argsJson, boolean shouldRestore) {
        // There are always six strings, so each branch can index without bounds checks. Missing
        // entries become empty strings through optString, and JSON that cannot be parsed gives six
        // empty strings.
        String[] a = new String[6];
        try {
            JSONArray args = new JSONArray(argsJson);
            for (int i = 0; i < a.length; i++) {
                a[i] = args.optString(i, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            java.util.Arrays.fill(a, "");
        }
        switch (method) {
            case "getYouTubeCachedPlaylist": getYouTubeCachedPlaylist(shouldRestore); break;
            case "discoverNewVideos": discoverNewVideos(a[0], a[1], shouldRestore); break;
            case "discoverFeaturedVideos": discoverFeaturedVideos(a[0], a[1], shouldRestore); break;
            case "discoverYouTubeVideos": discoverYouTubeVideos(a[0], a[1], shouldRestore); break;
            case "discoverMixTapes": discoverMixTapes(a[0], a[1], shouldRestore); break;
            case "discoverPublicPlaylists": discoverPublicPlaylists(a[0], a[1], shouldRestore); break;
            case "discoverPlaylists": discoverPlaylists(a[0], a[1], shouldRestore); break;
            case "discoverBestMusic": discoverBestMusic(a[0], a[1], shouldRestore); break;
            case "discoverGenreMusic": discoverGenreMusic(a[0], a[1], shouldRestore); break;
            case "discoverNewMusic": discoverNewMusic(a[0], a[1], shouldRestore); break;
            // Index 2 is skipped. Boolean.parseBoolean gives false for an empty string, so a short
            // array reopens the members with no back action.
            case "discoverPlaylistMembers": discoverPlaylistMembers(a[0], a[1], shouldRestore, Boolean.parseBoolean(a[3]), a[4], a[5]); break;
            case "discoverMixTapeMembers": discoverMixTapeMembers(a[0], a[1], shouldRestore, Boolean.parseBoolean(a[3]), a[4], a[5]); break;
            // Unknown names, including initialMediaListings itself, open the discover home.
            default: initialMediaListings(a[0], a[1], shouldRestore);
        }
    }

    /** Before a feed is shown: a different feed, or its first page, starts from an empty list. */
    public void listViewCleanUps() {
        menuLayout.close();
        txtEmpty.setVisibility(View.GONE);
        ((View) txtScrollOverlay.getParent()).setVisibility(View.GONE);
        // A later page of the same feed keeps the adapter and header so new rows append. With
        // pageNumTracker 2 and listChanged false, nothing is cleared.
        if (listChanged || pageNumTracker <= 1) {
            lstYouTubeSongs.setAdapter(null);
            lstYouTubeSongs.headerContainer.removeAllViews();
            lstYouTubeOptions.setVisibility(View.GONE);
            mBusy = false;
        }
    }

    /** After a feed is shown: back to the saved row on a restore, and a "play" search plays its first result. */
    public void finalizeListViewFunctions(boolean shouldRestore, int scrollPosition) {
        isStartLoad = false;
        listChanged = false;
        // Position 0 needs no scroll, so only a positive saved row is restored.
        if (shouldRestore && scrollPosition > 0) {
            lstYouTubeSongs.setSelection(scrollPosition);
        }
        RecyclerView.Adapter adapter = lstYouTubeSongs.getAdapter();
        // The flag is cleared before playing, so later pages of the same results do not start
        // playback again. An empty result or another adapter type leaves it set.
        if (playFirstResult && adapter instanceof SongListAdapter2 && adapter.getItemCount() > 0) {
            playFirstResult = false;
            playYouTubeSongs(((SongListAdapter2) adapter).getItem(0), lstYouTubeSongs.recyclerView, 0, false);
        }
    }

    int firstVisiblePosition() {
        // Returns 0 before the list exists or when its manager is not a LinearLayoutManager.
        // GridLayoutManager extends LinearLayoutManager, so grids are still counted.
        RecyclerView.LayoutManager manager = lstYouTubeSongs == null ? null : lstYouTubeSongs.recyclerView.getLayoutManager();
        return manager instanceof android.support.v7.widget.LinearLayoutManager ? ((android.support.v7.widget.LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
    }

    public int getGridSpan() {
        // One column per 160dp of screen width, at least two: 360dp gives 2 and 800dp gives 5.
        return Math.max(2, (int) (getResources().getConfiguration().screenWidthDp / 160f));
    }

    /** Called by a feed thread before it loads: the ad stays hidden while keepAdHidden is set. */
    public void checkAdLoader() {
        // Posted because feed threads call this off the UI thread. adLoadCheck makes the same
        // change directly for callers already on it.
        mHandler.post(() -> {
            if (adView != null) {
                adView.setVisibility(keepAdHidden ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void adLoadCheck() {
        if (adView != null) {
            adView.setVisibility(keepAdHidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Loads a feed item's art into Picasso's cache so the list shows it at once. */
    public void prefetchImageViaPicasso(String artUrl, long tagID, ImageView imageView, int position, String artist, String title, String album, boolean fromError) {
        // Only strings starting with http are fetched, and fetch() fills the cache without a
        // target view. A bare video id is skipped.
        if (artUrl != null && artUrl.startsWith("http")) {
            Picasso.with(getApplicationContext()).load(artUrl).fetch();
        }
    }

    /**
     * Plays a tapped item through BoomService. Unless keepQueue is set, the list it came from
     * becomes the queue; videos open the video screen, and each queued item with a YouTube id (a video,
     * or one with no stream) is marked as YouTube media, which the service follows in the YouTube player.
     */
    public void playYouTubeSongs(MediaArtHelper.MediaItem item, RecyclerView list, int position, boolean keepQueue) {
        // A null list means the main list.
        RecyclerView.Adapter adapter = (list != null ? list : lstYouTubeSongs.recyclerView).getAdapter();
        if (MediaArtHelper.nowPlayingList == null) {
            MediaArtHelper.nowPlayingList = new ArrayList<>();
        }
        // Only a SongListAdapter2 can be copied into the queue. With keepQueue or another adapter,
        // the queue stays as it is and the item is appended if missing.
        if (!keepQueue && adapter instanceof SongListAdapter2) {
            // the same list object, which the player's queue view shows
            MediaArtHelper.nowPlayingList.clear();
            MediaArtHelper.nowPlayingList.addAll(((SongListAdapter2) adapter).items);
        }
        // After this the queue holds the item, so the indexOf below cannot return -1.
        if (!MediaArtHelper.nowPlayingList.contains(item)) {
            MediaArtHelper.nowPlayingList.add(item);
        }
        // The whole queue is prepared, not just the tapped item, so its neighbours are ready when
        // the player moves on.
        for (MediaArtHelper.MediaItem queued : MediaArtHelper.nowPlayingList) {
            if (queued.getSource() == null && queued.isSelected() && queued.getSongId() != null) {
                // the discover home's songs come without a stream: it is the song id's, as the player sends it when it saves a queue
                queued.setSource("https://api.soundcloud.com/tracks/" + queued.getSongId() + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
            }
            // the video screen cues a YouTube item's id from getArtUrl(): this one's, and those next and previous reach
            if (queued.getVideoId() != null && !queued.getVideoId().isEmpty() && (queued.isVideo() || queued.getSource() == null)) {
                // Favorite marks YouTube media and lets the audio start below run even for a
                // video. The art URL is replaced by the bare video id.
                queued.setVideo(true);
                queued.setFavorite(true);
                queued.setArtUrl(queued.getVideoId());
            }
        }
        // The current item and index are set before either screen opens. The iterator starts at
        // the item, so its first next() returns it.
        BoomService.CurrentMediaObject = item;
        UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(item);
        MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
        // Decoding starts for anything but a plain video: a song, or a video marked favorite
        // above. It runs on a new thread so the UI thread does not wait, and failures are only
        // logged.
        if (!item.isVideo() || item.isFavorite()) {
            new Thread(() -> {
                try {
                    BoomService.InitAudio(item.getSource(), false);
                    BoomService.mDecodeThread = new BoomService.DecodeThread(getApplicationContext(), item.getSource(), false, 0, item);
                    BoomService.mDecodeThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
        // Videos open the video screen and everything else opens the player, both with
        // isFromLibrary false.
        startActivity(new Intent(this, item.isVideo() ? MediaVideoScreen.class : MediaPlayerUI.class).putExtra("isFromLibrary", false));
    }

    public void getPlaylistItemsContextMenu(String playlistItemId, MediaArtHelper.MediaItem item, int position) {
        showContextMenu(contextMenuSearch, item, position);
    }

    void showContextMenu(ContextMenuView view, MediaArtHelper.MediaItem item, int position) {
        // The item and position are kept on the activity because the menu dialog later reports
        // only the chosen entry to onMenuEntry.
        contextItem = item;
        contextPosition = position;
        view.fill(item.getTitle());
        view.show();
    }

    public void showContextMenuAlbums() {
        contextMenuAlbums.show();
    }

    /** Runs a context menu entry on the item it was opened for. */
    boolean onMenuEntry(MenuItem entry) {
        MediaArtHelper.MediaItem item = contextItem;
        String label = String.valueOf(entry.getTitle());
        // The two fixed ids are checked before any label. Entries made by ContextMenuView.fill
        // have ids counting up from 0, so they reach the label comparisons.
        if (entry.getItemId() == 66633) {
            pageNumTracker = 1L;
            discoverMixTapes("", "", false);
        } else if (entry.getItemId() == 29902) {
            // Mixtapes are matched by title, so every mixtape whose title equals the entry's label
            // starts its own load.
            for (MediaArtHelper.MediaItem mixTape : MediaArtHelper.mediaItems) {
                if (label.equals(mixTape.getTitle())) {
                    MediaArtHelper.selectedMixTape = mixTape;
                    pageNumTracker = 1L;
                    discoverMixTapeMembers("", "", false, true, mixTape.getTitle(), mixTape.getPath2());
                }
            }
        } else if (label.equals(getString(R.string.activity__dialog__play_))) {
            // Other entries are told apart by their text alone, so the first branch whose label
            // matches wins.
            playYouTubeSongs(item, null, contextPosition, false);
        } else if (label.equals(getString(R.string.music_services__context_menu___add_to_queue))) {
            // Unlike the play path, the item is appended here without a duplicate check.
            if (MediaArtHelper.nowPlayingList == null) {
                MediaArtHelper.nowPlayingList = new ArrayList<>();
            }
            MediaArtHelper.nowPlayingList.add(item);
            UiHelper.showMessage(mHandler, getString(R.string.music_services__added_to_queue), false);
        } else if (label.equals(getString(R.string.music_services__context_menu___open))) {
            // The page counter is reset before either member feed starts.
            pageNumTracker = 1L;
            MediaArtHelper.selectedMixTape = item;
            // as a tap on the row: a playlist (public or the user's) opens by its playlist id, a mixtape by its own
            if (item.getPlaylistId() == null) {
                discoverMixTapeMembers("", "", false, true, item.getTitle(), item.getPath2());
            } else {
                // When refreshMemberFeed is set, the cached members of this playlist are dropped
                // first so they load again.
                if (refreshMemberFeed) {
                    UiHelper.clearCachedFeed(false, true, "discoverPlaylistMembers_" + item.getPlaylistId());
                }
                discoverPlaylistMembers("", "", false, true, item.getTitle(), item.getPlaylistId());
            }
        } else if (label.equals(getString(R.string.music_services__context_menu___share))) {
            // The shared link is the item's stream URL if it has one, or else a YouTube watch link
            // built from its media id.
            String link = item.getSource() != null ? item.getSource() : "https://" + YOUTUBE_DOMAIN + "/watch?v=" + item.getMediaId();
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, item.getArtist() + " - " + item.getTitle() + " " + link), label));
        } else if (label.equals(getString(R.string.music_services__context_menu___toggle_offline_access))) {
            // Works on contextItem, the row the menu was opened for.
            toggleOfflineAccess(item);
        } else if (label.equals(getString(R.string.music_services__context_menu___change_source))) {
            // Any value other than YouTube, ignoring case, switches to YouTube; YouTube switches
            // to SoundCloud.
            searchSource = searchSource.equalsIgnoreCase("YouTube") ? "SoundCloud" : "YouTube";
            UiHelper.showMessage(mHandler, searchSource, false);
        }
        return true;
    }

    /** Adds the item to the offline tracks (the cache getYouTubeCachedPlaylist lists) or takes it out. */
    void toggleOfflineAccess(MediaArtHelper.MediaItem item) {
        try {
            // The cache is rebuilt without entries whose MediaID equals the item's. If nothing was
            // dropped, the item was absent and is appended, so one call adds it and the next
            // removes it. A cache of 3 holding the item is saved with 2.
            JSONArray cache = new JSONArray(BoomService.sharedMediaPrefs.getString("boomcap_cache_jsonqueue", "[]"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < cache.length(); i++) {
                if (!cache.getJSONObject(i).optString("MediaID").equals(item.getMediaId())) {
                    kept.put(cache.getJSONObject(i));
                }
            }
            if (kept.length() == cache.length()) {
                // Fields are stored as the cache keeps them: IsVideo as a string and AlbumID
                // always 0.
                kept.put(new JSONObject().put("MediaID", item.getMediaId()).put("ID", item.getId()).put("IsVideo", String.valueOf(item.isVideo()))
                        .put("Rating", item.getRating()).put("Artist", item.getArtist()).put("Title", item.getTitle()).put("AlbumID", "0")
                        .put("MediaArt", item.getArtUrl()).put("Duration", item.getDurationSeconds()).put("SourceUrl", item.getSource()));
            }
            // A JSON or preferences failure above is logged, and the stored cache is left
            // unchanged.
            BoomService.sharedMediaPrefs.edit().putString("boomcap_cache_jsonqueue", kept.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The options of a selected mixtape: open it, share its link, or list all mixtapes. */
    public void moreDialog(String details, int kind, int count, String extra, int position, String tag, Object data, boolean fromList) {
        // details holds fields joined by ,|||, where field 1 is the link and field 5 the title,
        // each empty when missing. The pipes are escaped because split takes a regex.
        final String[] field = details.split(",\\|\\|\\|,");
        final String link = field.length > 1 ? field[1] : "";
        String title = field.length > 5 ? field[5] : "";
        String open = getString(R.string.music_services__context_menu___open), share = getString(R.string.music_services__context_menu___share);
        // Choice 0 opens MediaArtHelper.selectedMixTape and choice 1 shares the link. Any other
        // choice lists all mixtapes, and so does choice 0 when no mixtape is selected.
        new AlertDialog.Builder(this).setTitle(title).setItems(new String[]{open, share, getString(R.string.music_services__titlebar___mixtapes)}, (dialog, which) -> {
            MediaArtHelper.MediaItem mixTape = MediaArtHelper.selectedMixTape;
            if (which == 0 && mixTape != null) {
                pageNumTracker = 1L;
                discoverMixTapeMembers("", "", false, true, mixTape.getTitle(), mixTape.getPath2());
            } else if (which == 1) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), share));
            } else {
                pageNumTracker = 1L;
                discoverMixTapes("", "", false);
            }
        }).show();
    }

    public void closePreviousThumbsDialog(boolean dismiss) {
        // The reference is dropped even when dismiss is false, which leaves the dialog open but no
        // longer tracked.
        if (dismiss && thumbsDialog != null && thumbsDialog.isShowing()) {
            thumbsDialog.dismiss();
        }
        thumbsDialog = null;
    }

    public void clearImageViewMemory() {
        // Emptying the header container also makes SongListAdapter2 stop counting a header row.
        imgPlaylistArt.setImageDrawable(null);
        lstYouTubeSongs.headerContainer.removeAllViews();
    }

    /** The play/pause button drawn on a playlist header. */
    public StateListDrawable configureMenuButtons() {
        StateListDrawable button = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the pressed state must come before
        // the empty catch-all.
        button.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(android.R.drawable.ic_media_pause));
        button.addState(new int[0], getResources().getDrawable(android.R.drawable.ic_media_play));
        return button;
    }

    /** Back leaves a playlist or mixtape for the list it came from, any other feed for the discover screen. */
    @Override
    public void onBackPressed() {
        // Checks run in order: an open side menu closes, then a one-time back action runs, then
        // any feed other than the home returns home. Only on the home does the activity finish.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.close();
        } else if (runnableOnBackPressed != null) {
            // Cleared before running, so a runnable that sets a new back action keeps it.
            Runnable back = runnableOnBackPressed;
            runnableOnBackPressed = null;
            pageNumTracker = 1L;
            back.run();
            // Leaving a mixtape's members also reloads the mixtape list.
            if ("discoverMixTapeMembers".equals(currentList)) {
                discoverMixTapes("", "", false);
            }
        } else if (currentList != null && !currentList.equals("initialMediaListings")) {
            // Any feed but the home goes back to the home at page 1.
            pageNumTracker = 1L;
            initialMediaListings("", "", false);
        } else {
            super.onBackPressed();
        }
    }

    public static String properCase(String text) {
        // Upper-cases the first character and each one after whitespace, ( or -, and lower-cases
        // the rest: hELLO (live-EDIT) becomes Hello (Live-Edit).
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c) || c == '(' || c == '-';
        }
        return out.toString();
    }

    /** 950 as "950", 12400 as "12.4K", 3100000 as "3.1M". */
    public static String getIntwithSuffix(long count) {
        // Below 1000 the count prints as it is, which includes zero and negative counts.
        if (count < 1000) {
            return String.valueOf(count);
        }
        // exp is the power of 1000 below count: for 12400 the log ratio is about 1.36, so exp is
        // 1, giving 12.4 and K.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format(Locale.US, "%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    /** When a list comes to rest its rows are bound again, now with their art. */
    public static void notifyListViews(RecyclerView list, boolean busy) {
        // While busy (the list is moving) nothing happens. Rows bound without art are bound again
        // once the caller passes busy as false.
        if (!busy && list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    // The mixtape member screen (PlaylistArtRunnable) hands its clicks, long presses and scrolling
    // to the YouTube* listeners, whose positions count the header row.
    static void recordItemClicked(PlaylistArtRunnable screen, View row, SongListAdapter2 adapter) {
        // The row tag holds the item index set in onBindViewHolder. Adding 1 turns it into the
        // list position behind the header row, so tag 0 becomes position 1.
        new YouTubeItemClickListener(screen).onItemClick(screen.this$1.this$0.lstYouTubeSongs.recyclerView, (int) row.getTag() + 1, row);
    }

    static boolean divertContextMenu(PlaylistArtRunnable screen, View row, SongListAdapter2 adapter) {
        // The same index-plus-one applies to long presses.
        return new YouTubeItemLongClickListener(screen).onItemLongClick(screen.this$1.this$0.lstYouTubeSongs.recyclerView, (int) row.getTag() + 1, row);
    }

    static void recylerViewOnScrollStateChanged(PlaylistArtRunnable screen, RecyclerView list, int state) {
        // A new listener is made for each event, so nothing is carried on it from one call to the
        // next.
        new YouTubeScrollListener(screen).onScrollStateChanged(list, state);
    }

    static void recylerViewOnScrolled(PlaylistArtRunnable screen, RecyclerView list, int dx, int dy) {
        new YouTubeScrollListener(screen).onScrolled(list, dx, dy);
    }

    /** A tapped mixtape member: offers it when it has something to play. */
    static void validateDownloadURI(PlaylistArtRunnable screen, String url, MediaArtHelper.MediaItem item) {
        MusicServices activity = screen.this$1.this$0;
        // An item with neither a stream nor a media id is refused with a message.
        if (item.getSource() == null && item.getMediaId() == null) {
            UiHelper.showMessage(activity.mHandler, activity.getString(R.string.music_services__emptytext___no_tracks_found), false);
            return;
        }
        activity.contextItem = item;
        // The position is the item's index in MediaArtHelper.mediaItems, or -1 when it is absent.
        activity.contextPosition = MediaArtHelper.mediaItems.indexOf(item);
        activity.contextMenuSoundCloud.fill(item.getTitle());
        // The dialog is kept in thumbsDialog so closePreviousThumbsDialog can dismiss it.
        activity.thumbsDialog = activity.contextMenuSoundCloud.show();
    }

    /** The header's art or button: plays the mixtape from its first track, or pauses and resumes it. */
    static void toggleMedia(PlaylistArtRunnable screen, ImageView art, View button) {
        MusicServices activity = screen.this$1.this$0;
        // If the current track belongs to this mixtape, the tap only flips BoomService.isPaused.
        // Otherwise the mixtape starts from its first item, and an empty or missing list does
        // nothing.
        if (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.contains(BoomService.CurrentMediaObject)) {
            BoomService.isPaused = !BoomService.isPaused;
        } else if (MediaArtHelper.mediaItems != null && !MediaArtHelper.mediaItems.isEmpty()) {
            activity.playYouTubeSongs(MediaArtHelper.mediaItems.get(0), activity.lstYouTubeSongs.recyclerView, 0, false);
        }
        // The icon is redrawn from the state just changed.
        if (button instanceof ImageButton) {
            ((ImageButton) button).setImageDrawable(toggleMediaButton(screen, art, (ImageButton) button));
        }
    }

    static Drawable toggleMediaButton(PlaylistArtRunnable screen, ImageView art, ImageButton button) {
        // The pause icon shows only while one of the mixtape's items is current and not paused.
        boolean playing = MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.contains(BoomService.CurrentMediaObject) && !BoomService.isPaused;
        return button.getResources().getDrawable(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    static void onBackPressed(PlaylistArtRunnable screen, View view) {
        screen.this$1.this$0.onBackPressed();
    }

    /** A context menu of this screen: its entries, header and menu are filled before it opens as a list. */
    public class ContextMenuView extends View {
        final String[] entries;
        /**
         * The PopupMenu serves only to supply a Menu that stores entries. show() builds an
         * AlertDialog from that Menu, and the popup is never shown.
         */
        final Menu menu;
        CharSequence headerTitle;

        ContextMenuView(Context context, String... entries) {
            super(context);
            this.entries = entries;
            this.menu = new PopupMenu(context, this).getMenu();
        }

        public void setHeaderTitle(CharSequence title) {
            headerTitle = title;
        }

        public Menu getMenu() {
            return menu;
        }

        void fill(CharSequence title) {
            // Cleared first so filling the menu again does not double its entries. Ids and order
            // are the entry indexes.
            menu.clear();
            headerTitle = title;
            for (int i = 0; i < entries.length; i++) {
                menu.add(Menu.NONE, i, i, entries[i]);
            }
        }

        Dialog show() {
            // The check mark goes only into the shown text. onMenuEntry receives the Menu item
            // itself, whose title is unchanged.
            String[] labels = new String[menu.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (menu.getItem(i).isChecked() ? "\u2713 " : "") + menu.getItem(i).getTitle();
            }
            // The dialog is returned so callers can keep it and dismiss it later.
            return new AlertDialog.Builder(MusicServices.this).setTitle(headerTitle)
                    .setItems(labels, (dialog, which) -> onMenuEntry(menu.getItem(which))).show();
        }
    }

    /** The side menu the action bar logo opens: one row per feed. */
    public class SideMenu extends LinearLayout {
        SideMenu(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(0xF01E2A38);
            setVisibility(GONE);
            // Each row resets pageNumTracker before its feed runs, so every menu choice opens at
            // the first page.
            add(R.string.music_services__titlebar___discover_music, () -> initialMediaListings("", "", false));
            add(R.string.music_services__titlebar__new_video_releases, () -> discoverNewVideos("", "", false));
            add(R.string.music_services__titlebar__new_dancehall_videos, () -> discoverNewVideos("Dancehall", "", false));
            add(R.string.music_services__titlebar__featured_videos, () -> discoverFeaturedVideos("", "", false));
            add(R.string.music_services__sidebar___featured_on_youtube, () -> discoverYouTubeVideos("PLfeatured", "", false));
            // musicType is set before the call because MusicServices$55's load reads it.
            add(R.string.music_services__titlebar__latest_tracks, () -> { musicType = "latest"; discoverNewMusic("", "", false); });
            add(R.string.music_services__titlebar__latest_remixes, () -> { musicType = "remix"; discoverNewMusic("", "", false); });
            add(R.string.music_services__titlebar__timeless_classics, () -> { musicType = "old"; discoverNewMusic("", "", false); });
            add(R.string.music_services__sidebar___best_of_month, () -> discoverBestMusic("", "", false));
            add(R.string.music_services__sidebar___genres, () -> discoverGenreMusic("", "", false));
            add(R.string.music_services__titlebar___mixtapes, () -> discoverMixTapes("", "", false));
            add(R.string.music_services__titlebar___my_playlists, () -> discoverPlaylists("", "", false));
            add(R.string.music_services__sidebar___public_playlists, () -> discoverPublicPlaylists("", "", false));
            add(R.string.music_services__titlebar__offline_tracks, () -> getYouTubeCachedPlaylist(false));
        }

        private void add(int label, Runnable feed) {
            TextView row = new TextView(getContext());
            row.setText(label);
            row.setTextColor(0xFFFFFFFF);
            row.setTextSize(16);
            row.setPadding(32, 24, 64, 24);
            // The page is reset on click, not when the row is built.
            row.setOnClickListener(v -> {
                pageNumTracker = 1L;
                feed.run();
            });
            addView(row);
        }

        public void toggle() {
            // bringToFront keeps the menu drawn over the other children of the same parent.
            setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
            bringToFront();
        }

        public void close() {
            setVisibility(GONE);
        }

        /** A long press on the menu opens the given context menu again. */
        public void registerContextMenu(View menuView) {
            // menuView must be a ContextMenuView, or the cast throws on long press.
            setOnLongClickListener(v -> {
                ((ContextMenuView) menuView).show();
                return true;
            });
        }
    }

    /** The rows of every online list: art, title and artist, and a menu button; rows can be dragged and swiped away. */
    public class SongListAdapter2 extends RecyclerView.Adapter<SongListAdapter2.ViewHolder> implements ItemTouchSupport.AdapterCallback {
        /**
         * A copy of the passed list, so later changes to the caller's list do not show here. A
         * null list gives an empty one.
         */
        public final ArrayList<MediaArtHelper.MediaItem> items;
        public static SelectionTracker<Long> selectionTracker;
        /**
         * The holder bound most recently.
         */
        public ViewHolder viewHolder;
        final Context context;

        public SongListAdapter2(Context context, ArrayList<MediaArtHelper.MediaItem> items) {
            this.context = context;
            this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        }

        public void addItem(MediaArtHelper.MediaItem item) {
            items.add(item);
        }

        public MediaArtHelper.MediaItem getItem(int position) {
            return items.get(position);
        }

        /** With a parallax header (a playlist's or mixtape's) row 0 stands for it, as the list library's adapters count it. */
        int header() {
            // Read from the main list's header container on every call, so adding or clearing a
            // header changes the count without a notify.
            return lstYouTubeSongs != null && lstYouTubeSongs.headerContainer.getChildCount() > 0 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return items.size() + header();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the header row, and every other row is type 0.
            return position < header() ? 1 : 0;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Adapter positions count the header but item indexes do not. With a header, moving
            // row 3 to row 1 moves item 2 to index 0.
            items.add(toPosition - header(), items.remove(fromPosition - header()));
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the item one below the adapter position when a header is present.
            items.remove(position - header());
            notifyItemRemoved(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // An empty view stands in for the header row.
                return new ViewHolder(new View(context));
            }
            // In a horizontal list, art sits above the text in a row twice the art's width. In a
            // vertical list, art, text and menu button lie side by side at full width.
            boolean across = parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() != null && ((RecyclerView) parent).getLayoutManager().canScrollHorizontally();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(across ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(12, 8, 12, 8);
            // 64dp in pixels, which is 128 at density 2.
            int side = (int) (64 * context.getResources().getDisplayMetrics().density);
            row.setLayoutParams(new RecyclerView.LayoutParams(across ? side * 2 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder holder = new ViewHolder(row);
            row.addView(holder.imgArt, new LinearLayout.LayoutParams(side, side));
            LinearLayout text = new LinearLayout(context);
            text.setOrientation(LinearLayout.VERTICAL);
            text.setPadding(12, 0, 12, 0);
            text.addView(holder.txtTitle);
            text.addView(holder.txtArtist);
            row.addView(text, across ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.imgOpenMenu);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int row) {
            // Row 0 is the header when one exists, and it has nothing to bind.
            int position = row - header();
            if (position < 0) {
                return;
            }
            MediaArtHelper.MediaItem item = items.get(position);
            viewHolder = holder;
            // Tags hold the item index, not the adapter position. The menu button and the mixtape
            // callbacks rely on that, adding 1 where they need a list position.
            holder.itemView.setTag(position);
            holder.imgOpenMenu.setTag(position);
            holder.txtTitle.setText(item.getTitle());
            holder.txtArtist.setText(item.getArtist());
            // Cleared first because a recycled holder may still show the previous row's art.
            holder.imgArt.setImageDrawable(null);
            String art = item.getArtUrl();
            // Art loads only for http URLs and only while the list is not busy; notifyListViews
            // binds the rows again later. A bare video id, as playYouTubeSongs stores for YouTube
            // items, is skipped.
            if (!mBusy && art != null && art.startsWith("http")) {
                Picasso.with(context).load(art).into(holder.imgArt);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imgArt, imgOpenMenu;
            public final TextView txtTitle, txtArtist;

            ViewHolder(View row) {
                super(row);
                imgArt = new ImageView(context);
                imgArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                txtTitle = new TextView(context);
                txtTitle.setTextColor(0xFFFFFFFF);
                txtTitle.setSingleLine(true);
                txtArtist = new TextView(context);
                txtArtist.setTextColor(0xB3FFFFFF);
                txtArtist.setSingleLine(true);
                imgOpenMenu = new ImageView(context);
                imgOpenMenu.setImageResource(android.R.drawable.ic_menu_more);
                imgOpenMenu.setOnClickListener(v -> {
                    // The index is read from the tag set at bind time, so the listener follows the
                    // holder through recycling.
                    int position = (int) v.getTag();
                    // The search menu opens whatever list the row belongs to.
                    showContextMenu(contextMenuSearch, items.get(position), position);
                });
            }
        }
    }
}
