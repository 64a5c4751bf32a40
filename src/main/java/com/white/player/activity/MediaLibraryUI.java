/*
 * Shows one cursor at a time in lstSongs: either MediaStore album rows or a song query from
 * UiHelper.queryMedia, chosen by the static songsView and albumName. loadList closes the old
 * cursor, queries the new one and refreshes the adapter, which reads rows straight from that
 * cursor while holding a lock on it. Because the state is static, the chosen view outlives the
 * activity; processIntent resets albumName except on "Restore". The BoomService visibility flags
 * are set in onResume and cleared in onStop and in cleanup.
 */
package com.white.player.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * The local library: the device's songs, or its albums ("Album" view, where a tapped album lists
 * its songs), read from MediaStore. A tapped song queues the list and plays through
 * UiHelper.playFromCursor, then the player opens; the slide-up panel holds the now-playing queue.
 */
public class MediaLibraryUI extends AppCompatActivity {

    /** "Songs" or "Album"; kept while the app lives, so a "Restore" comes back to the same view. */
    public static String songsView = "Songs";
    /** The album whose songs the Album view shows, null for the list of albums. */
    static String albumName;

    public RecyclerView lstSongs, lstNowPlaying;
    public SlidingUpPanelLayout sothreeSlideUpMenu;
    public TextView txtEmpty, txtEmptyNowPlaying;
    /**
     * Owned by this screen unless UiHelper.cursor holds the same object after a play, in which
     * case closeCursor leaves it open.
     */
    Cursor cursor;
    /**
     * True only in the Album view when no album is chosen; it decides both what a tap does and
     * which column titles a row.
     */
    boolean showingAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setCurrentActivity(this);
        setContentView(R.layout.media_library);
        setTitle(R.string.activity__dialog__local_library);
        sothreeSlideUpMenu = (SlidingUpPanelLayout) findViewById(R.id.sothreeSlideUpMenu);
        lstSongs = (RecyclerView) findViewById(R.id.lstSongs);
        lstNowPlaying = (RecyclerView) findViewById(R.id.lstNowPlaying);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        txtEmptyNowPlaying = (TextView) findViewById(R.id.txtEmptyNowPlaying);
        lstSongs.setLayoutManager(new LinearLayoutManagerWrapper(this));
        lstSongs.setAdapter(new LibraryAdapter());
        UiHelper.initNowPlayingList(getApplicationContext(), lstNowPlaying);
        ItemClickSupport.addTo(lstSongs).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                if (showingAlbums) {
                    // Locked against the adapter's reads, which also move this cursor's position.
                    synchronized (cursor) {
                        cursor.moveToPosition(position);
                        albumName = UiHelper.getCursorString(cursor, MediaStore.Audio.Albums.ALBUM);
                    }
                    // Reloading with albumName set turns showingAlbums off, so the next list holds
                    // that album's songs.
                    loadList();
                } else {
                    // The same cursor is handed over and may become UiHelper.cursor, which is why
                    // closeCursor compares against it.
                    UiHelper.playFromCursor(MediaLibraryUI.this, null, cursor, position, true);
                    openPlayer();
                }
            }
        });
        findViewById(R.id.btnSongs).setOnClickListener(v -> showView("Songs"));
        findViewById(R.id.btnAlbums).setOnClickListener(v -> showView("Album"));
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent.
        setIntent(intent);
        processIntent(intent);
    }

    /** A "Restore" keeps the album that was open; without loadPlayerUI=false a current track reopens the player. */
    void processIntent(Intent intent) {
        if (!"Restore".equals(intent.getAction())) {
            albumName = null;
        }
        loadList();
        // A missing extra counts as true.
        if (intent.getBooleanExtra("loadPlayerUI", true) && BoomService.CurrentMediaObject != null) {
            openPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.setCurrentActivity(this);
        BoomService.isUiActivity_Visible = true;
        BoomService.isMediaActivity_Visible = false;
        // Recomputed on every resume, since the queue may change while another screen is in front.
        boolean queued = MediaArtHelper.nowPlayingList != null && !MediaArtHelper.nowPlayingList.isEmpty();
        txtEmptyNowPlaying.setVisibility(queued ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BoomService.isUiActivity_Visible = false;
    }

    @Override
    protected void onDestroy() {
        activityCleanUp();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an album's songs for the album list; only then is the screen finished,
        // through BoomService when its context exists.
        if (albumName != null) {
            albumName = null;
            loadList();
        } else if (BoomService.globalContext != null) {
            ((BoomService) BoomService.globalContext).finishCurrentActivity(this);
        } else {
            super.onBackPressed();
        }
    }

    /** Lets go of the lists and of the list's cursor (unless the queue loader still reads it); the history step calls it off the UI thread. */
    public void activityCleanUp() {
        BoomService.isUiActivity_Visible = false;
        // Posted to the UI thread because the adapters and the cursor are used there, and this
        // method may be called from another thread.
        runOnUiThread(() -> {
            lstSongs.setAdapter(null);
            lstNowPlaying.setAdapter(null);
            closeCursor();
        });
    }

    void closeCursor() {
        if (cursor != null && cursor != UiHelper.cursor) {
            cursor.close();
        }
        // Cleared in both cases, so a cursor held by UiHelper is no longer referenced here.
        cursor = null;
    }

    void showView(String view) {
        songsView = view;
        albumName = null;
        loadList();
    }

    /** Queries the rows of the current view: albums, an album's songs, or every song. */
    void loadList() {
        // "Album" matches in any letter case; once an album is chosen, the Album view lists songs.
        showingAlbums = songsView.equalsIgnoreCase("Album") && albumName == null;
        // Closing before the query means a failed query leaves the cursor null and the list empty
        // rather than showing stale rows.
        closeCursor();
        try {
            cursor = showingAlbums
                    ? getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST}, null, null, MediaStore.Audio.Albums.ALBUM)
                    : UiHelper.queryMedia(this, "All", null, "", albumName == null ? "" : albumName, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter reads the cursor directly, so this refresh is what brings in the new rows.
        lstSongs.getAdapter().notifyDataSetChanged();
        // The empty text shows for a failed query (null cursor) and for zero rows.
        txtEmpty.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    void openPlayer() {
        Intent player = new Intent(this, MediaPlayerUI.class).putExtra("isFromLibrary", true);
        // Started through BoomService when its context exists, otherwise directly from this
        // activity.
        if (BoomService.globalContext != null) {
            ((BoomService) BoomService.globalContext).startActivity(player, this);
        } else {
            startActivity(player);
        }
    }

    class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_library_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String title, artist;
            // Both columns are read under one lock, so another move of the cursor cannot land
            // between the two reads.
            synchronized (cursor) {
                cursor.moveToPosition(position);
                title = UiHelper.getCursorString(cursor, showingAlbums ? MediaStore.Audio.Albums.ALBUM : MediaStore.Audio.Media.TITLE);
                artist = UiHelper.getCursorString(cursor, MediaStore.Audio.Media.ARTIST);
            }
            ((TextView) holder.itemView.findViewById(R.id.txtRowTitle)).setText(title);
            ((TextView) holder.itemView.findViewById(R.id.txtRowSubtitle)).setText(artist);
        }

        @Override
        public int getItemCount() {
            // A null cursor, before the first query, after a failed one or after cleanup, shows no
            // rows.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
