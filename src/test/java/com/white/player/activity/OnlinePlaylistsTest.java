/*
 * Covers the feed server's playlists through MusicServices: a shared link opened through
 * SplashScreen, public playlists and mixtapes, offline favourites, a queue saved as an online
 * playlist, the signed-out "my playlists" view, and YouTube playlists with paging, restore and an
 * error answer. The helpers here (titles, menu, openLink, dialog, playFromSearch,
 * restoreYouTubePlaylist) build on OnlineLibraryTest's open, rows and tap, and every wait polls
 * host.runUntil. System properties set by a test are cleared in finally blocks, and static state
 * from earlier tests is reset where a check depends on it.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;

/** Online playlists, mixtapes, favourites and YouTube playlists, from the feed server. */
@RunWith(PlayerTestRunner.class)
public class OnlinePlaylistsTest {

    static List<String> titles(MusicServices s) {
        // Returns titles in list order, or an empty list when no song adapter is set, so equality
        // checks simply keep polling.
        List<String> out = new ArrayList<>();
        if (OnlineLibraryTest.list(s) != null) {
            for (MediaArtHelper.MediaItem item : OnlineLibraryTest.list(s).items) {
                out.add(item.getTitle());
            }
        }
        return out;
    }

    /** Opens a feed from the side menu, as its row is tapped. */
    static void menu(Host host, MusicServices s, int label) {
        // Opens the side menu first, then looks for the row whose text equals the resource string.
        // A child that is not a TextView would throw ClassCastException.
        s.menuLayout.toggle();
        for (int i = 0; i < s.menuLayout.getChildCount(); i++) {
            TextView row = (TextView) s.menuLayout.getChildAt(i);
            if (row.getText().toString().equals(s.getString(label))) {
                row.performClick();
                // Runs 300 ms so the click can start loading; callers still wait for the results
                // themselves.
                host.run(300);
                return;
            }
        }
        // Fails the test when no row matches the label.
        fail("no side menu row " + s.getString(label));
    }

    /** A playlist link shared from another app, opened through the splash screen. */
    static MusicServices openLink(Host host, String link, int rows) {
        // setClass sends the view intent to SplashScreen, so the link takes the same path as one
        // from another app.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(host.app, SplashScreen.class));
        // Waits up to 40 seconds for exactly the expected row count with loading finished.
        assertTrue(host.runUntil(() -> host.top() instanceof MusicServices && OnlineLibraryTest.rows((MusicServices) host.top()) == rows && !MusicServices.loadingMore, 40_000));
        return (MusicServices) host.top();
    }

    /** The showing dialog (made by UiHelper.createDialog) with this title. */
    static Dialog dialog(Host host, String title) {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // holds the match between polls.
        Dialog[] found = new Dialog[1];
        assertTrue(title, host.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.txtContextTitle);
                // Keeps the last showing dialog, in iteration order, whose txtContextTitle equals
                // the title.
                if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 10_000));
        return found[0];
    }

    @Test
    public void aSharedPlaylistLinkOpensThatPlaylistsItems() {
        Host host = new Host();
        // The playlist id in the link decides these five titles, which are compared in order.
        MusicServices s = openLink(host, "https://share.example/UserPlaylist?playlistID=pl2", 5);
        assertEquals(Arrays.asList("Quiet Hearts", "Quiet Fire", "Electric Morning (Remix)", "Copper Gardens (Remix)", "Copper Lights"), titles(s));
    }

    @Test
    public void thePublicPlaylistsAndTheMixtapesOpenTheirTracks() {
        Host host = MediaPlayerUITest.launch();
        MusicServices s = OnlineLibraryTest.open(host, "Discover Music");
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        menu(host, s, R.string.music_services__sidebar___public_playlists);
        assertTrue(host.runUntil(() -> titles(s).contains("Velvet Signals Picks") && !MusicServices.loadingMore, 30_000));
        // Taps by the title's index. If the title were missing, indexOf would give -1 and tap
        // would compute a wrong position.
        OnlineLibraryTest.tap(host, s.lstYouTubeSongs.recyclerView, titles(s).indexOf("Velvet Signals Picks"));
        assertTrue(host.runUntil(() -> titles(s).equals(Arrays.asList("Distant Skies", "Distant Lights", "Quiet Fire", "Distant Hearts", "Neon Doors")), 30_000));
        menu(host, s, R.string.music_services__titlebar___mixtapes);
        assertTrue(host.runUntil(() -> titles(s).contains("Wild Stars Mixtape") && !MusicServices.loadingMore, 30_000));
        // The mixtapes list holds 8 entries.
        assertEquals(8, OnlineLibraryTest.rows(s));
        OnlineLibraryTest.tap(host, s.lstYouTubeSongs.recyclerView, titles(s).indexOf("Wild Stars Mixtape"));
        assertTrue(host.runUntil(() -> titles(s).equals(Arrays.asList("Electric Road (Remix)", "Distant Skies", "Morning Echoes", "Velvet Road", "Silver Streets", "Island Stars")), 30_000));
    }

    @Test
    public void openInAPublicPlaylistsMenuListsItsTracks() {
        Host host = MediaPlayerUITest.launch();
        MusicServices s = OnlineLibraryTest.open(host, "Discover Music");
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        menu(host, s, R.string.music_services__sidebar___public_playlists);
        assertTrue(host.runUntil(() -> titles(s).contains("Velvet Signals Picks") && !MusicServices.loadingMore, 30_000));
        // A long press opens a context menu whose first entry must be Open. Choosing position 0
        // must list the same tracks that tapping gives.
        s.lstYouTubeSongs.recyclerView.getLayoutManager().findViewByPosition(titles(s).indexOf("Velvet Signals Picks")).performLongClick();
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(s.getString(R.string.music_services__context_menu___open), entries.getItemAtPosition(0));
        entries.performItemClick(null, 0, 0);
        assertTrue(host.runUntil(() -> titles(s).equals(Arrays.asList("Distant Skies", "Distant Lights", "Quiet Fire", "Distant Hearts", "Neon Doors")), 30_000));
    }

    /** "Play" words from another app, through the splash screen: the search results become the queue and the first plays. */
    static MediaPlayerUI playFromSearch(Host host, String words) {
        // Clearing it also means the wait below only passes once this search has set a new current
        // item.
        BoomService.CurrentMediaObject = null; // an earlier test's song in this JVM
        // MEDIA_PLAY_FROM_SEARCH carries the words in the query extra, as another app would send
        // them.
        host.start(new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").setClass(host.app, SplashScreen.class).putExtra("query", words));
        assertTrue(host.runUntil(() -> BoomService.CurrentMediaObject != null && host.top() instanceof MediaPlayerUI, 30_000));
        return (MediaPlayerUI) host.top();
    }

    @Test
    public void favouritesOfASearchedSongShowInTheOfflineListAndLeaveIt() {
        Host host = MediaPlayerUITest.launch();
        MediaPlayerUI player = playFromSearch(host, "echoes");
        MediaArtHelper.MediaItem song = BoomService.CurrentMediaObject;
        // Adds the playing song to favourites and gives that 500 ms before the player is finished,
        // which returns to MusicServices.
        player.addToFavourites();
        host.run(500);
        player.finish();
        assertTrue(host.runUntil(() -> host.top() instanceof MusicServices, 5_000));
        MusicServices s = (MusicServices) host.top();
        menu(host, s, R.string.music_services__titlebar__offline_tracks);
        assertTrue(host.runUntil(() -> titles(s).contains(song.getTitle()) && !MusicServices.loadingMore, 10_000));
        // Reopens the player for the same current song so it can be removed from favourites.
        s.startActivity(new Intent(s, MediaPlayerUI.class));
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI, 10_000));
        ((MediaPlayerUI) host.top()).removeFromFavourites();
        host.run(500);
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == s, 5_000));
        menu(host, s, R.string.music_services__titlebar__offline_tracks);
        assertTrue(host.runUntil(() -> !titles(s).contains(song.getTitle()) && !MusicServices.loadingMore, 10_000));
        // After the removal, the offline list must show its empty text.
        assertEquals(View.VISIBLE, s.txtEmpty.getVisibility());
    }

    @Test
    public void theQueueSavedOnlineShowsInTheUsersPlaylists() {
        // Sets a signed-in user through a system property; it is cleared in finally.
        System.setProperty("player.facebook.user", "listener3");
        try {
            Host host = MediaPlayerUITest.launch();
            MediaPlayerUI player = playFromSearch(host, "echoes");
            // The latest dialog before the menu click, so the wait can detect the new save menu.
            Dialog before = ShadowDialog.getLatestDialog();
            MediaPlayerUITest.click(MediaPlayerUITest.find(MediaPlayerUITest.optionsMenu(host, player), player.getString(R.string.media_player_ui__actionbar__menu___save_queue)));
            assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != before, 5_000));
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstMenuItems)).performItemClick(null, 0, 0);
            // Confirms the new-playlist question, which leads to the name dialog.
            dialog(host, player.getString(R.string.activity__dialog__new_playlist_)).findViewById(R.id.btnOK).performClick();
            Dialog name = dialog(host, player.getString(R.string.activity__dialog__create_a_new_online_playlist_));
            ((EditText) name.findViewById(R.id.txtEnterText)).setText("Road Trip");
            name.findViewById(R.id.btnOK).performClick();
            // Success is only reported by a toast, polled for up to 15 seconds.
            assertTrue(host.runUntil(() -> player.getString(R.string.activity__dialog__songs_successfully_added_to_playlist__).equals(ShadowToast.getTextOfLatestToast()), 15_000));
            player.finish();
            assertTrue(host.runUntil(() -> host.top() instanceof MusicServices, 5_000));
            MusicServices s = (MusicServices) host.top();
            menu(host, s, R.string.music_services__titlebar___my_playlists);
            assertTrue(host.runUntil(() -> titles(s).contains("Road Trip") && !MusicServices.loadingMore, 20_000));
            // The saved playlist must list songs from the "echoes" search that became the queue.
            OnlineLibraryTest.tap(host, s.lstYouTubeSongs.recyclerView, titles(s).indexOf("Road Trip"));
            assertTrue(host.runUntil(() -> titles(s).contains("River Echoes") && titles(s).contains("Neon Echoes"), 20_000));
        } finally {
            System.clearProperty("player.facebook.user");
        }
    }

    @Test
    public void withNobodySignedInMyPlaylistsIsEmpty() {
        Host host = MediaPlayerUITest.launch();
        MusicServices s = OnlineLibraryTest.open(host, "Discover Music");
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        menu(host, s, R.string.music_services__titlebar___my_playlists);
        // With no user signed in, the list must end on its empty text.
        assertTrue(host.runUntil(() -> s.txtEmpty.getVisibility() == View.VISIBLE && !MusicServices.loadingMore, 20_000));
    }

    /** The online library reopens the YouTube playlist it last showed. */
    static MusicServices restoreYouTubePlaylist(Host host, String playlistId) {
        MediaArtHelper.mediaItems = null; // as in a new process: a restore keeps a list still in memory
        // Writes the saved state that a restore reads: the list method name and a JSON array of
        // arguments (playlist id, an empty string, "restore"). commit() writes synchronously, so
        // the state is stored before the activity starts.
        host.app.getSharedPreferences("music_services_state", 0).edit().putString("current_youtube_list", "discoverYouTubeVideos")
                .putString("current_youtube_args", "[\"" + playlistId + "\",\"\",\"restore\"]").commit();
        // The "Restore" action reopens the saved list.
        return OnlineLibraryTest.open(host, "Restore");
    }

    @Test
    public void aYouTubePlaylistFillsPagesAndATapOpensTheVideo() {
        Host host = MediaPlayerUITest.launch();
        MusicServices s = OnlineLibraryTest.open(host, "Discover Music");
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        menu(host, s, R.string.music_services__sidebar___featured_on_youtube);
        // The first page holds 25 rows; the wait allows up to 90 seconds.
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) == 25 && !MusicServices.loadingMore, 90_000));
        assertEquals("Mara Keys - Copper Echoes", titles(s).get(0));
        s.lstYouTubeSongs.recyclerView.scrollToPosition(24);
        // Scrolling to row 24, the last one, loads a second page of 5 rows: 25 + 5 = 30, and
        // pageNumTracker reads 2.
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) == 30 && !MusicServices.loadingMore, 30_000));
        assertEquals(2, MusicServices.pageNumTracker);
        // Scrolls back to the top so row 0 is laid out before it is tapped.
        s.lstYouTubeSongs.recyclerView.scrollToPosition(0);
        host.run(300);
        MediaArtHelper.MediaItem video = OnlineLibraryTest.tap(host, s.lstYouTubeSongs.recyclerView, 0);
        assertTrue(host.runUntil(() -> host.top() instanceof MediaVideoScreen, 10_000));
        assertEquals(video, BoomService.CurrentMediaObject);
        assertEquals("v0000293003", BoomService.CurrentMediaObject.getVideoId());
    }

    @Test
    public void anUnknownYouTubePlaylistIsTheServersErrorAnswer() throws Exception {
        Host host = MediaPlayerUITest.launch();
        MusicServices s = restoreYouTubePlaylist(host, "PLnone");
        // Waits for the empty text, with both loading and isStartLoad finished.
        assertTrue(host.runUntil(() -> s.txtEmpty.getVisibility() == View.VISIBLE && !MusicServices.loadingMore && !s.isStartLoad, 30_000));
        assertEquals(s.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again), s.txtEmpty.getText().toString());
        // The failure must also appear as the connection-failed toast.
        assertEquals(s.getString(R.string.activity__dialog__service_connection_failed_please_try_again_), ShadowToast.getTextOfLatestToast());
        // Queries the static YouTube client directly for the same id. It must throw
        // GoogleJsonResponseException with code 404, which ties the empty view to the server's
        // error answer.
        assertNotNull(MusicServices.youtube);
        try {
            MusicServices.youtube.playlistItems().list("id,snippet,contentDetails").setPlaylistId("PLnone").execute();
            fail();
        } catch (GoogleJsonResponseException e) {
            assertEquals(404, e.getDetails().getCode());
        }
    }
}
