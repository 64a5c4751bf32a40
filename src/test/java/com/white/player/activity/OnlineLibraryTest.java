/*
 * Exercises MusicServices against the feed server: the discover list and its paging, the discover
 * home, search and its saved suggestion, playing through BoomService, video rows that lead to
 * MediaVideoScreen, and a failed answer. The static helpers open, list, rows, search, tap and cued
 * act as a user would and are also used by OnlinePlaylistsTest. Each wait polls host.runUntil
 * until rows appear and the static flag MusicServices.loadingMore is false. The failure test sets
 * the feedserver.fail property and clears it in a finally block, so later tests see a working
 * server.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.youtube.player.YouTubePlayerView;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/** The online library: discover feeds from the feed server, paging, search, play, and a failed answer. */
@RunWith(PlayerTestRunner.class)
public class OnlineLibraryTest {

    /** Starts the app from the launcher, then sends the intent to the online library. */
    static MusicServices open(Host host, String action) {
        // Without an action the plain intent opens the default screen; the discover-home test
        // relies on this.
        Intent intent = new Intent(host.app, MusicServices.class);
        host.start(action == null ? intent : intent.setAction(action));
        // The new activity is not necessarily on top right after start, so this waits up to 10
        // seconds.
        assertTrue(host.runUntil(() -> host.top() instanceof MusicServices, 10_000));
        return (MusicServices) host.top();
    }

    static Host launch() {
        // Delegates to MediaPlayerUITest.launch, so both test classes start from the same launched
        // app.
        return MediaPlayerUITest.launch();
    }

    static MusicServices.SongListAdapter2 list(MusicServices s) {
        RecyclerView.Adapter a = s.lstYouTubeSongs.getAdapter();
        // Returns null when the list holds any other adapter, and rows() turns that into 0.
        return a instanceof MusicServices.SongListAdapter2 ? (MusicServices.SongListAdapter2) a : null;
    }

    /** The items the list shows (a playlist's header row is not one). */
    static int rows(MusicServices s) {
        // Counts the adapter's items rather than getItemCount, so a header row is left out: with
        // one header and 5 items, getItemCount is 6 but rows is 5.
        return list(s) == null ? 0 : list(s).items.size();
    }

    /** Searches the online library as a user types words and presses search, and waits for the matches. */
    static void search(Host host, MusicServices s, String words) {
        // Sets the text and then fires IME_ACTION_SEARCH, as a keyboard's search key does.
        s.txtSearch.setText(words);
        s.txtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results count as arrived when there is at least one row, fewer than 20 (a full discover
        // page holds 20) and loading has stopped. A search matching 20 or more items would
        // therefore time out.
        assertTrue(host.runUntil(() -> rows(s) > 0 && rows(s) < 20 && !MusicServices.loadingMore, 30_000));
    }

    /** Taps the row of an item, confirming the "replace the queue" question when it comes. */
    static MediaArtHelper.MediaItem tap(Host host, RecyclerView view, int index) {
        MusicServices.SongListAdapter2 adapter = (MusicServices.SongListAdapter2) view.getAdapter();
        // Adapter positions include any header rows before the items, so position = index +
        // (getItemCount - items.size). With one header, item 0 is at position 1.
        int position = index + adapter.getItemCount() - adapter.items.size();
        // Waits up to 5 seconds for layout but asserts nothing. If the row never appears,
        // findViewByPosition returns null and performClick throws.
        host.runUntil(() -> view.getChildCount() > position, 5_000);
        View row = view.getLayoutManager().findViewByPosition(position);
        MediaArtHelper.MediaItem item = adapter.getItem(index);
        // Remembers the latest dialog before the click, so an older dialog is not taken for the
        // question.
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        host.run(300);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Only a new, showing dialog with an OK button is confirmed; a tap that opens no question
        // goes through unchanged.
        if (ask != null && ask != before && ask.isShowing() && ask.findViewById(R.id.btnOK) != null) {
            ask.findViewById(R.id.btnOK).performClick();
        }
        // The item was read before the click, so it is the item at that index at tap time even if
        // the list changes afterwards.
        return item;
    }

    @Test
    public void discoverMusicFillsFromTheServerAndPagesOnScroll() {
        Host host = launch();
        MusicServices s = open(host, "Discover Music");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        int first = rows(s);
        assertEquals(20, first);
        // Scrolling to the last of the 20 rows loads the next page, after which pageNumTracker
        // reads 2.
        s.lstYouTubeSongs.recyclerView.scrollToPosition(first - 1);
        assertTrue(host.runUntil(() -> rows(s) > first && !MusicServices.loadingMore, 30_000));
        assertEquals(2, MusicServices.pageNumTracker);
        assertEquals(s.getString(R.string.music_services__titlebar__latest_tracks), s.txtActionBarTitle.getText().toString());
    }

    @Test
    public void theDiscoverHomeShowsItsTitlesPlaysItsSongsAndOpensItsMixtapes() {
        Host host = launch();
        MusicServices s = open(host, null);
        List<RecyclerView> lists = DiscoverHomeTest.lists(s);
        // In this test, list 1 holds songs and list 6 holds mixtapes. The wait lasts until the
        // mixtapes have entries, the songs are laid out and loading has stopped.
        assertTrue(host.runUntil(() -> DiscoverHomeTest.count(lists.get(6)) > 0 && lists.get(1).getChildCount() > 0 && !MusicServices.loadingMore, 30_000));
        MusicServices.SongListAdapter2.ViewHolder row = (MusicServices.SongListAdapter2.ViewHolder) lists.get(1).findViewHolderForAdapterPosition(0);
        // The row must have been measured: its title's parent needs a nonzero width.
        assertTrue(((View) row.txtTitle.getParent()).getWidth() > 0);
        MediaArtHelper.MediaItem song = tap(host, lists.get(1), 0);
        // The song counts as playing when MediaPlayerUI is on top and the service's file name
        // equals the song's source.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && song.getSource() != null && song.getSource().equals(BoomService.mFilename), 10_000));
        // Finishing the player must return to the same MusicServices instance s.
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == s, 5_000));
        MediaArtHelper.MediaItem mixTape = tap(host, lists.get(6), 0);
        // Opening a mixtape replaces the list with its 6 tracks and puts the mixtape's title in
        // the title bar; contentEquals compares against the CharSequence.
        assertTrue(host.runUntil(() -> rows(s) == 6 && mixTape.getTitle().contentEquals(s.txtActionBarTitle.getText()), 30_000));
    }

    @Test
    public void aVideoRowOpensTheVideoScreenWithItsYouTubeId() {
        Host host = launch();
        MusicServices s = open(host, "Discover");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        MediaArtHelper.MediaItem video = tap(host, s.lstYouTubeSongs.recyclerView, 0);
        assertTrue(host.runUntil(() -> host.top() instanceof MediaVideoScreen, 10_000));
        // The tapped item must become the service's current object, and its media id must equal
        // its video id.
        assertSame(video, BoomService.CurrentMediaObject);
        assertEquals(video.getMediaId(), video.getVideoId());
    }

    @Test
    public void searchListsOnlyMatchingItemsAndIsRemembered() {
        Host host = launch();
        MusicServices s = open(host, "Discover Music");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        search(host, s, "echoes");
        assertTrue(rows(s) >= 2);
        assertEquals("Results for echoes", s.txtActionBarTitle.getText().toString());
        for (MediaArtHelper.MediaItem item : list(s).items) {
            // Each result's title plus artist must contain the words, ignoring case. The title is
            // the failure message.
            assertTrue(item.getTitle(), (item.getTitle() + " " + item.getArtist()).toLowerCase().contains("echoes"));
        }
        // Gives the search 500 ms to be saved before the suggestions provider is queried.
        host.run(500);
        // Queries the suggestions content provider, whose first row must hold the query just
        // searched.
        Cursor recent = host.app.getContentResolver().query(Uri.parse("content://com.white.player.OnlineMusicSearchProvider/suggestions"), null, null, null, null);
        assertNotNull(recent);
        assertTrue(recent.moveToFirst());
        assertEquals("echoes", recent.getString(recent.getColumnIndex("query")));
    }

    @Test
    public void playFromSearchThroughTheSplashPlaysTheFirstMatch() {
        OnlinePlaylistsTest.playFromSearch(launch(), "echoes");
        MediaArtHelper.MediaItem item = BoomService.CurrentMediaObject;
        assertTrue(item.getTitle(), (item.getTitle() + " " + item.getArtist()).toLowerCase().contains("echoes"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        Host host = launch();
        MusicServices s = open(host, "Discover Music");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        // Only spaces: the search must be refused with the enter-search-words toast, and the first
        // page's 20 rows must stay.
        s.txtSearch.setText("  ");
        s.txtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        assertEquals(s.getString(R.string.music_services__enter_search_words), ShadowToast.getTextOfLatestToast());
        assertEquals(20, rows(s));
    }

    @Test
    public void aTapPlaysTheItemThroughTheService() {
        Host host = launch();
        MusicServices s = open(host, "Discover Music");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        // The item read from the adapter before the tap must be the same object that tap returns.
        MediaArtHelper.MediaItem row = list(s).getItem(1);
        MediaArtHelper.MediaItem item = tap(host, s.lstYouTubeSongs.recyclerView, 1);
        assertSame(row, item);
        assertTrue(host.runUntil(() -> BoomService.CurrentMediaObject == item && host.top() instanceof MediaPlayerUI, 10_000));
        // Playback can lag behind the screen switch, hence a second, longer wait.
        assertTrue(host.runUntil(() -> BoomService.isPlaying && item.getSource().equals(BoomService.mFilename), 20_000));
    }

    @Test
    public void aVideoRowCuesItsOwnYouTubeIdAndNextCuesTheNextVideo() {
        Host host = launch();
        MusicServices s = open(host, "Discover Music");
        assertTrue(host.runUntil(() -> rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        search(host, s, "voices");
        int neon = 0;
        // Finds the "Neon Voices" row by linear search. It throws if the row is absent, and neon +
        // 1 must also exist.
        while (!list(s).items.get(neon).getTitle().equals("Neon Voices")) {
            neon++;
        }
        // Reads the next row's video id before tapping, so the check does not depend on the list
        // after the screen switch.
        String next = list(s).items.get(neon + 1).getVideoId();
        tap(host, s.lstYouTubeSongs.recyclerView, neon);
        assertTrue(host.runUntil(() -> host.top() instanceof MediaVideoScreen && "v0000300922".equals(cued()), 30_000));
        ((MediaVideoScreen) host.top()).nextButton.performClick();
        assertTrue(host.runUntil(() -> next.equals(cued()) && FFmpegPlayer.youTubePlayer.isPlaying(), 30_000));
    }

    /** The video the YouTube player holds. */
    static String cued() {
        // Returns null while no player exists, so polling lambdas can call it before the player is
        // created.
        return FFmpegPlayer.youTubePlayer == null ? null : ((YouTubePlayerView.Player) FFmpegPlayer.youTubePlayer).getVideoId();
    }

    @Test
    public void aFailedServerAnswerShowsTheEmptyText() {
        Host host = launch();
        // Set after launch and cleared in finally, so only this test's answer fails and later
        // tests in the JVM see a working server.
        System.setProperty("feedserver.fail", "Music");
        try {
            MusicServices s = open(host, "Discover Music");
            assertTrue(host.runUntil(() -> s.txtEmpty.getVisibility() == View.VISIBLE && !MusicServices.loadingMore, 30_000));
            assertEquals(0, rows(s));
            assertEquals(s.getString(R.string.music_services__emptytext___no_music_found_please_check_your_data_connection_and_try_again), s.txtEmpty.getText().toString());
        } finally {
            System.clearProperty("feedserver.fail");
        }
    }
}
