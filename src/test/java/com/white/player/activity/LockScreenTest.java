package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;
import com.white.player.WallpaperShadow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

@RunWith(PlayerTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class LockScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    /** A fresh start with the service running; two 20-second songs in the library, the first tapped and playing. */
    @Before
    public void playFirstSong() throws Exception {
        File dir = folder.newFolder("music");
        MediaLibraryUITest.wav(new File(dir, "1.wav"), "Alpha Song", "Artist 1", 20_000);
        MediaLibraryUITest.wav(new File(dir, "2.wav"), "Beta Song", "Artist 2", 20_000);
        System.setProperty("player.media.dir", dir.getPath());
        host = new Host();
        AppConstants.preferences = null;
        BoomService.sharedMediaPrefs = null;
        ((BoomApplication) host.app).initialize();
        host.app.startService(new Intent(host.app, BoomService.class));
        assertTrue(host.runUntil(() -> host.service(BoomService.class) != null, 5000));
        MediaLibraryUI library = (MediaLibraryUI) host.start(new Intent(host.app, MediaLibraryUI.class).putExtra("loadPlayerUI", false));
        library.lstSongs.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && FFmpegPlayer.isMusicActive(), 30_000));
    }

    private MediaPlayerUI_LockScreen screenOff() {
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI_LockScreen, 10_000));
        MediaPlayerUI_LockScreen lock = (MediaPlayerUI_LockScreen) host.top();
        assertTrue(host.runUntil(() -> "Alpha Song".equals(lock.artistText.getText().toString()), 10_000));
        return lock;
    }

    @Test
    public void theScreenTurningOffShowsTheLockScreenPlayerWithThePlayingSong() {
        MediaPlayerUI_LockScreen lock = screenOff();
        assertFalse(BoomService.isScreenOn);
        assertEquals("Alpha Song", lock.artistText.getText().toString());
        lock.findViewById(R.id.imgBtn_Unlock).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MediaLibraryUI, 10_000));
        assertFalse(host.top().getIntent().getBooleanExtra("loadPlayerUI", true));
    }

    @Test
    public void itsPauseAndPlayAndNextDriveTheService() {
        MediaPlayerUI_LockScreen lock = screenOff();
        lock.pauseButton.performClick();
        assertTrue(BoomService.isPaused);
        assertTrue(host.runUntil(() -> !FFmpegPlayer.isMusicActive(), 5_000));
        lock.playButton.performClick();
        assertTrue(host.runUntil(() -> !BoomService.isPaused && FFmpegPlayer.isMusicActive(), 5_000));
        lock.nextButton.performClick();
        assertTrue(host.runUntil(() -> "Beta Song".equals(BoomService.CurrentMediaObject.getTitle()) && FFmpegPlayer.isMusicActive(), 10_000));
        assertTrue(host.runUntil(() -> "Beta Song".equals(lock.artistText.getText().toString()), 10_000));
        lock.previousButton.performClick();
        assertTrue(host.runUntil(() -> "Alpha Song".equals(lock.artistText.getText().toString()) && FFmpegPlayer.isMusicActive(), 10_000));
        lock.previousButton.performClick();
        assertTrue(host.runUntil(() -> "Beta Song".equals(lock.artistText.getText().toString()) && FFmpegPlayer.isMusicActive(), 10_000));
        lock.previousButton.performClick();
        assertTrue(host.runUntil(() -> "Alpha Song".equals(lock.artistText.getText().toString()) && FFmpegPlayer.isMusicActive(), 10_000));
    }

    @Test
    public void aSwipeToTheRightWithTheClassicArtStyleSkipsToTheNextSong() {
        MediaPlayerUI_LockScreen lock = screenOff();
        BoomService.sharedMediaPrefs.edit().putBoolean("enable_classic_art_style", true).commit();
        long t = SystemClock.uptimeMillis();
        float y = lock.getResources().getDisplayMetrics().heightPixels / 3f;
        // more than ten seconds of the first song are left, so only the swipe brings the next one within five
        assertTrue(BoomService.AudioMusicPlayer.getCurrentPosition() < 10_000);
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 220, y, 0));
        assertTrue(host.runUntil(() -> "Beta Song".equals(BoomService.CurrentMediaObject.getTitle()) && FFmpegPlayer.isMusicActive(), 5_000));
    }

    @Test
    public void aQuarterTurnOfItsKnobSeeksThePlayingSong() {
        MediaPlayerUI_LockScreen lock = screenOff();
        int[] seeks = {0};
        BoomService.AudioMusicPlayer.setOnSeekCompleteListener(player -> seeks[0]++);
        float x = lock.cdKnob.getWidth() / 2f, y = lock.cdKnob.getHeight() / 2f, radius = Math.max(x, 50);
        lock.cdKnob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + radius, y, 0));
        for (int degrees = 10; degrees <= 90; degrees += 10) {
            double a = Math.toRadians(degrees);
            lock.cdKnob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    x + radius * (float) Math.cos(a), y + radius * (float) Math.sin(a), 0));
        }
        lock.cdKnob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + radius, 0));
        assertTrue(host.runUntil(() -> seeks[0] > 0, 5_000));
    }

    @Test
    public void theScreenTurningOnWithKeepScreenOnShowsTheCoverAndTheNextOneClosesIt() {
        BoomService.sharedMediaPrefs.edit().putBoolean("toggle_keep_screen_on", true).commit();
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(host.runUntil(() -> host.top() instanceof LockScreen, 10_000));
        assertTrue(BoomService.isScreenOn);
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && LockScreen.instance == null, 10_000));
    }
}
