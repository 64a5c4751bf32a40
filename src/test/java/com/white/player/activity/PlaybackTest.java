/*
 * Drives the music player end to end under Robolectric. Each test writes tagged WAV files into a
 * temporary folder and points the app at that folder through the player.media.dir system property.
 * It then opens screens through Host, clicks views, and polls BoomService's static state until the
 * expected song's MediaPlayer shadow is STARTED. launch builds the library and opens the player,
 * tap plays a song picked in the library and waits for the full queue, and press clicks a control
 * and waits for the named song. Because playback state lives in statics, freshState clears it
 * before each test and stopTheService destroys every started service after it.
 */
package com.white.player.activity;

import static com.white.player.activity.MediaLibraryUITest.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

@RunWith(PlayerTestRunner.class)
public class PlaybackTest {

    /**
     * Tag titles for 1.wav, 2.wav and 3.wav in that order; tap assumes the library lists the songs
     * in this same order, so row i plays TITLES[i].
     */
    private static final String[] TITLES = {"Alpha Song", "Beta Song", "Gamma Song"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private File dir;

    /** The app's statics outlive a test within this JVM: each test starts with fresh settings, no queue, no service. */
    @Before
    public void freshState() throws Exception {
        AppConstants.preferences = BoomService.sharedMediaPrefs = null;
        BoomService.CurrentMediaObject = null;
        MediaArtHelper.nowPlayingList = MediaArtHelper.shuffledList = null;
        MediaArtHelper.shuffleIterator = null;
        MediaArtHelper.intentQueue = null;
        MediaArtHelper.adapter = null;
        // Each test gets its own empty music folder, which the TemporaryFolder rule deletes
        // afterwards.
        dir = folder.newFolder("music");
    }

    @After
    public void stopTheService() {
        // Destroys every service Host started, so BoomService's player and threads stop before the
        // next test clears the statics.
        host.services.values().forEach(ServiceController::destroy);
    }

    /** Three tagged songs of the given length, then the player opened from the launcher. */
    private MediaPlayerUI launch(int millis) throws Exception {
        // Files are named 1.wav to 3.wav, each with the matching title, "Artist n" and the given
        // length in milliseconds; launch(15_000), for example, gives three 15-second songs.
        for (int i = 0; i < TITLES.length; i++) {
            wav(new File(dir, (i + 1) + ".wav"), TITLES[i], "Artist " + (i + 1), millis);
        }
        // Set before the launcher opens so the app finds these files.
        System.setProperty("player.media.dir", dir.getPath());
        host = MediaPlayerUITest.launch();
        return (MediaPlayerUI) host.top();
    }

    /** Opens the library from the player, taps the song and waits until the player plays it with the whole queue. */
    private MediaPlayerUI tap(int index) {
        MediaLibraryUI library = MediaLibraryUITest.openLibrary(host);
        library.lstSongs.getChildAt(index).performClick();
        // One wait covers several conditions: the player is back on top, the engine plays the
        // song, the info text starts with its title, the queue holds all three songs, and
        // UiHelper.loaderThread has finished. Waiting for all of them keeps later clicks from
        // racing the loader; the wait gives up after 30_000 ms.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && playing(TITLES[index]) && shows((MediaPlayerUI) host.top(), TITLES[index])
                && MediaArtHelper.nowPlayingList.size() == 3 && !UiHelper.loaderThread.isAlive(), 30_000));
        return (MediaPlayerUI) host.top();
    }

    /** The player's views are bound and show the song. */
    private static boolean shows(MediaPlayerUI player, String title) {
        // The drawables and txtMediaInfo are checked for null first because the player may not
        // have bound its views yet; startsWith allows the artist and album suffix that follows the
        // title.
        return player.shuffleDrawable != null && player.repeatDrawable != null && player.txtMediaInfo != null
                && player.txtMediaInfo.getText().toString().startsWith(title);
    }

    /**
     * True only when the service's current item has this title and the shadowed MediaPlayer is
     * STARTED; a paused engine or a different song gives false.
     */
    private static boolean playing(String title) {
        MediaPlayer player = BoomService.AudioMusicPlayer;
        return BoomService.CurrentMediaObject != null && title.equals(BoomService.CurrentMediaObject.getTitle())
                && player != null && shadowOf(player).getState() == State.STARTED;
    }

    private void press(View button, String expectedTitle) {
        button.performClick();
        // The title goes into the failure message, so a timeout names the song that never played.
        assertTrue("playing " + expectedTitle, host.runUntil(() -> playing(expectedTitle), 30_000));
    }

    @Test
    public void aViewIntentForASongFilePlaysItAndTheSeekBarMoves() throws Exception {
        wav(new File(dir, "2.wav"), "Beta Song", "Artist 2", 60_000);
        System.setProperty("player.media.dir", dir.getPath());
        // A bare Host with no launcher, so the player can only be reached through the ACTION_VIEW
        // intent.
        host = new Host();
        File song = new File(dir, "2.wav");
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/wav"));
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && playing("Beta Song"), 30_000));
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        assertEquals(song.getAbsolutePath(), BoomService.CurrentMediaObject.getSource());
        // The info text is title, artist and album joined by " - "; the album comes from the tags
        // wav writes.
        assertTrue(host.runUntil(() -> "Beta Song - Artist 2 - Test Album".equals(player.txtMediaInfo.getText().toString()), 30_000));
        // The seek bar counts seconds: a 60_000 ms song gives a max of 60.
        assertEquals(60, player.mediaSeekbar.getMax());
        // Reaching a progress of 2 shows the bar advances as playback time passes.
        assertTrue(host.runUntil(() -> player.mediaSeekbar.getProgress() >= 2, 30_000));
    }

    @Test
    public void pausePlayAndSeekFromThePlayer() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(0);
        // The engine is kept so later checks can read its shadow state directly.
        MediaPlayer engine = BoomService.AudioMusicPlayer;
        player.btnPause.performClick();
        assertTrue(host.runUntil(() -> shadowOf(engine).getState() == State.PAUSED, 30_000));
        assertTrue(BoomService.isPaused);
        assertEquals(View.VISIBLE, player.btnPlay.getVisibility());

        player.btnPlay.performClick();
        assertTrue(host.runUntil(() -> shadowOf(engine).getState() == State.STARTED, 30_000));
        assertTrue(!BoomService.isPaused);
        assertEquals(View.VISIBLE, player.btnPause.getVisibility());

        // Calls the listener as a user drag would (fromUser true); progress is in seconds, so 30
        // must move the engine to at least 30_000 ms.
        player.seekBarChangeListener.onProgressChanged(player.mediaSeekbar, 30, true);
        assertTrue(host.runUntil(() -> engine.getCurrentPosition() >= 30_000, 30_000));
    }

    @Test
    public void nextAndPreviousMoveThroughTheQueue() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(0);
        // The queue order is Alpha, Beta, Gamma, so two nexts reach Gamma and one previous returns
        // to Beta.
        press(player.btnNext, "Beta Song");
        press(player.btnNext, "Gamma Song");
        press(player.btnPrev, "Beta Song");
    }

    @Test
    public void atTheEndWithRepeatOffPlaybackStops() throws Exception {
        // Short 15-second songs, so the last one ends within the wait.
        launch(15_000);
        // Repeat starts Off because freshState cleared the saved preferences.
        assertEquals(BoomService.Repeat.Off, BoomService.repeatStatus);
        // tap(2) starts Gamma, the last song in the queue.
        MediaPlayerUI player = tap(2);
        // droidAudioTask going null is the sign that playback ended with nothing after it.
        assertTrue(host.runUntil(() -> BoomService.droidAudioTask == null, 30_000));
        // Extra time lets the screen swap its play and pause buttons before they are checked.
        host.run(300);
        assertEquals("Gamma Song", BoomService.CurrentMediaObject.getTitle());
        assertEquals(View.VISIBLE, player.btnPlay.getVisibility());
        assertEquals(View.GONE, player.btnPause.getVisibility());
    }

    @Test
    public void atTheEndWithRepeatAllNextGoesToTheFirst() throws Exception {
        // One click on repeat moves it from Off to All.
        launch(60_000).btnRepeat.performClick();
        host.run(200);
        assertEquals(BoomService.Repeat.All, BoomService.repeatStatus);
        MediaPlayerUI player = tap(2);
        // From the last song, next wraps to the first.
        press(player.btnNext, "Alpha Song");
    }

    @Test
    public void withRepeatOneASongThatEndsPlaysAgainAndNextMovesOn() throws Exception {
        MediaPlayerUI player = launch(5_000);
        player.btnRepeat.performClick();
        // A second click moves repeat from All to One.
        player.btnRepeat.performClick();
        host.run(200);
        assertEquals(BoomService.Repeat.One, BoomService.repeatStatus);
        player = tap(0);
        // The decode thread of the first run is kept; a new thread while Alpha still plays shows
        // the 5-second song restarted instead of advancing.
        BoomService.DecodeThread first = BoomService.droidAudioTask;
        assertTrue(host.runUntil(() -> BoomService.droidAudioTask != null && BoomService.droidAudioTask != first
                && playing("Alpha Song"), 30_000));
        // Repeat One only replays a song that ends; next still moves on.
        press(player.btnNext, "Beta Song");
    }

    @Test
    public void previousAtTheStartRestartsTheFirstThenGoesToTheLastAndBackFromThere() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(0);
        BoomService.DecodeThread first = BoomService.droidAudioTask;
        // Previous on the first song restarts it: the title is the same but the decode thread is
        // new.
        press(player.btnPrev, "Alpha Song");
        assertTrue(BoomService.droidAudioTask != first);
        // A second previous wraps to the last song, and the one after that steps back normally.
        press(player.btnPrev, "Gamma Song");
        press(player.btnPrev, "Beta Song");
    }

    @Test
    public void shuffleOnNextFollowsTheShuffledOrder() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(0);
        MediaArtHelper.MediaItem started = BoomService.CurrentMediaObject;
        player.btnShuffle.performClick();
        assertTrue(BoomService.isShuffleOn);
        // A copy of the order the service now follows, which must be a permutation of the three
        // queued items.
        List<MediaArtHelper.MediaItem> order = new ArrayList<>(MediaArtHelper.shuffledList);
        assertEquals(3, order.size());
        assertTrue(order.containsAll(MediaArtHelper.nowPlayingList));
        // When the shuffled order begins with the song already playing, the test expects next to
        // skip it, so the expectations start from the following entry.
        if (order.get(0) == started) {
            order.remove(0);
        }
        press(player.btnNext, order.get(0).getTitle());
        press(player.btnNext, order.get(1).getTitle());
    }

    @Test
    public void shuffleSavedAsOnIsFollowedByNextWhenThePlayerOpens() throws Exception {
        launch(60_000);
        // Saved after launch, which creates the service's preferences, but before tap, so the
        // player finds shuffle on as it opens.
        BoomService.sharedMediaPrefs.edit().putBoolean("toggle_shuffle", true).apply();
        MediaPlayerUI player = tap(0);
        assertTrue(BoomService.isShuffleOn);
        player.btnNext.performClick();
        // Shuffled order is random, so any song other than Alpha passes.
        assertTrue(host.runUntil(() -> !playing("Alpha Song") && (playing("Beta Song") || playing("Gamma Song")), 30_000));
    }

    @Test
    public void theServiceNotificationShowsTheSongAndItsState() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(1);
        BoomService service = host.service(BoomService.class);
        assertTrue(host.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null, 30_000));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // tap(1) plays Beta, so the notification carries its title and "Artist 2".
        assertEquals("Beta Song", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist 2", shown.extras.getString(Notification.EXTRA_TEXT));
        // actions[1] is the play/pause action; its title becomes Play once playback is paused.
        assertEquals("Pause", shown.actions[1].title.toString());

        player.btnPause.performClick();
        assertTrue(host.runUntil(() -> "Play".equals(shadowOf(service).getLastForegroundNotification().actions[1].title.toString()), 30_000));
    }

    @Test
    public void quitTakesTheServiceOutOfTheForegroundAndItsNotificationAway() throws Exception {
        launch(60_000);
        MediaPlayerUI player = tap(0);
        BoomService service = host.service(BoomService.class);
        assertTrue(host.runUntil(() -> shadowOf(service).getLastForegroundNotification() != null, 30_000));
        // Quit is found in the options menu by its string resource, then clicked.
        MediaPlayerUITest.click(MediaPlayerUITest.find(MediaPlayerUITest.optionsMenu(host, player), player.getString(R.string.media_player_ui__actionbar__menu___quit)));
        host.run(300);
        assertTrue(shadowOf(service).isForegroundStopped());
        // Notification id 1 must be gone, not only the foreground state.
        assertNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        // Quitting finishes every screen, so Host's stack empties.
        assertTrue(host.runUntil(host.stack::isEmpty, 5_000));
    }


    /**
     * Back as a user gives it: OK on each start-up tip still showing, then back on the screen. The screen's
     * own teardown thread posts its history step at once; a device takes that long to bring back the screen below.
     */
    private void back() throws InterruptedException {
        // At most 50 rounds of 100 ms, each dismissing every dialog still showing, until
        // UiHelper.spotlightBuilders is empty.
        for (int i = 0; i < 50 && !UiHelper.spotlightBuilders.isEmpty(); i++) {
            ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).forEach(Dialog::dismiss);
            host.run(100);
        }
        host.top().onBackPressed();
        // A wall-clock sleep, because the history step comes from the screen's own thread rather
        // than from the host's loop.
        Thread.sleep(500);
    }

    @Test
    public void backGoesThroughTheScreensHistory() throws Exception {
        launch(60_000);
        tap(0);
        // Opening the library and then the player leaves two entries in the screen history.
        assertEquals(2, MediaArtHelper.intentQueue.size());
        back();
        // The library is brought back by an intent with the Restore action.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaLibraryUI && "Restore".equals(host.top().getIntent().getAction()), 30_000));
        host.run(300);
        back();
        // The second back returns to the player with the history empty, still on the song first
        // tapped.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && MediaArtHelper.intentQueue.isEmpty(), 30_000));
        assertEquals("Alpha Song", BoomService.CurrentMediaObject.getTitle());
    }
}
