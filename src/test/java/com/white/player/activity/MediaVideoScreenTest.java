/*
 * Drives MediaVideoScreen through Host for a local video file, a missing file, a YouTube link and
 * a queue shown as a cover flow. It checks the screen's public fields and the static state of
 * BoomService, FFmpegPlayer and MediaArtHelper. Before each test creates its Host, it points the
 * system property player.media.dir at a fresh temporary folder. After starting, every test waits
 * by polling host.runUntil with a time limit, through screen() and, for links, openYouTubeLink().
 * writeVideo builds the smallest MP4 file whose header gives a length, so the seek bar can be
 * checked against a known number of seconds.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubePlayerView;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

@RunWith(PlayerTestRunner.class)
public class MediaVideoScreenTest {

    /**
     * The id that the link carries. openYouTubeLink waits until the player reports this same id,
     * so changing it here changes both the link and the check.
     */
    private static final String VIDEO_ID = "M7lc1UVf-VE";

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so media folders and video
     * files never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned by each test or by openYouTubeLink. screen() reads it, so it must be set before
     * screen() is called.
     */
    private Host host;

    private MediaVideoScreen screen() {
        // Polls for up to 30 seconds until the top activity is a MediaVideoScreen and fails the
        // test otherwise, so the cast below only runs once the check has passed.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaVideoScreen, 30_000));
        return (MediaVideoScreen) host.top();
    }

    /** Opens the youtube link as another app would: the link goes to the splash screen, which hands it on. */
    private MediaVideoScreen openYouTubeLink() throws Exception {
        // Uses a new, empty media folder and sets it before the Host is created.
        System.setProperty("player.media.dir", folder.newFolder("empty").getPath());
        host = new Host();
        // The intent names no component, so the app's intent filters decide where it goes.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + VIDEO_ID)));
        MediaVideoScreen screen = screen();
        // The screen being on top is not enough, because FFmpegPlayer.youTubePlayer is a static
        // field set later. The helper also waits until that field is set and its video id equals
        // VIDEO_ID. The cast to YouTubePlayerView.Player is what gives access to getVideoId.
        assertTrue(host.runUntil(() -> FFmpegPlayer.youTubePlayer != null
                && VIDEO_ID.equals(((YouTubePlayerView.Player) FFmpegPlayer.youTubePlayer).getVideoId()), 30_000));
        return screen;
    }

    @Test
    public void aColdViewOfALocalVideoFileShowsItsTitleAndControls() throws Exception {
        File dir = folder.newFolder("videos");
        File video = new File(dir, "holiday clip.mp4");
        writeVideo(video, 95);
        System.setProperty("player.media.dir", dir.getPath());
        host = new Host();
        // Unlike the other local-file tests, this one calls coldStart before the view intent is
        // sent.
        host.coldStart();
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4"));
        MediaVideoScreen screen = screen();
        // The title appears asynchronously, so the test polls for it. The expected text is the
        // file name "holiday clip.mp4" without its extension and with each word capitalised.
        assertTrue(host.runUntil(() -> "Holiday Clip".equals(screen.titleText.getText().toString()), 30_000));
        assertNotNull(screen.controllerLayout);
        // The service's current item must hold the absolute path of the file that was opened.
        assertEquals(video.getAbsolutePath(), BoomService.CurrentMediaObject.getSource());
        // Both the service flag and its player must report playing. After that the pause button
        // shows and firstButton, which the toggle test uses as the play button, is gone.
        assertTrue(host.runUntil(() -> BoomService.isPlaying && BoomService.AudioMusicPlayer.isPlaying(), 30_000));
        assertEquals(View.VISIBLE, screen.pauseButton.getVisibility());
        assertEquals(View.GONE, screen.firstButton.getVisibility());
    }

    /** A video file whose movie header tells its length, as a camera writes one. */
    static void writeVideo(File file, int seconds) throws Exception {
        // Writes a minimal ISO base media file. First comes a 16-byte ftyp box (size, "ftyp",
        // brand "isom", minor version 0). Then comes a moov box of 8 + 108 = 116 bytes that holds
        // only an mvhd box.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            // The mvhd box is 108 bytes: an 8-byte header, 12 zero bytes for version, flags and
            // the two times, 4 bytes of timescale, 4 bytes of duration and 80 zero bytes for the
            // remaining fields.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            // The timescale is 1000 units per second, so the duration is seconds * 1000. For 95
            // that is 95000 units, read back as 95 seconds. Values above 2,147,483 seconds would
            // overflow the int.
            out.writeInt(1000);
            out.writeInt(seconds * 1000);
            out.write(new byte[80]);
        }
    }

    @Test
    public void aLocalVideoShowsItsPictureSeeksThroughItsLengthAndPlaysOnAfterAQuickPause() throws Exception {
        File dir = folder.newFolder("videos");
        File video = new File(dir, "beach.mp4");
        writeVideo(video, 95);
        System.setProperty("player.media.dir", dir.getPath());
        // Starts the app as MediaPlayerUITest does. The setClass below sends the intent straight
        // to MediaVideoScreen, bypassing the splash screen.
        host = MediaPlayerUITest.launch();
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4").setClass(host.app, MediaVideoScreen.class));
        MediaVideoScreen screen = screen();
        // The seek bar counts whole seconds, so the 95-second header must yield a maximum of 95.
        assertTrue(host.runUntil(() -> BoomService.isPlaying && screen.seekBar.getMax() == 95, 30_000));
        // listAdapter is checked as a View. It must be visible once playback runs, which is what
        // the test name calls showing the picture.
        assertEquals(View.VISIBLE, screen.listAdapter.getVisibility());

        // Replays a drag through the listener that Robolectric's shadow captured, in the order a
        // real touch produces: start, change to 60 with fromUser true, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(screen.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(screen.seekBar);
        drag.onProgressChanged(screen.seekBar, 60, true);
        drag.onStopTrackingTouch(screen.seekBar);
        // Seeking to 60 on a bar whose maximum is 95 must move the player to at least 60,000 ms.
        assertTrue(host.runUntil(() -> BoomService.AudioMusicPlayer.getCurrentPosition() >= 60_000, 5_000));

        // Pauses, drains the main looper so the pause takes effect, then presses play at once:
        // this is the quick pause.
        screen.pauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.firstButton.performClick();
        // Runs the host for one second so playback can resume before both play flags are read
        // without polling.
        host.run(1000);
        assertTrue(BoomService.isPlaying && BoomService.AudioMusicPlayer.isPlaying());
    }

    @Test
    public void aMissingVideoSaysItCouldNotBeLoaded() throws Exception {
        // The media folder exists, but the opened file lies outside it and is never created.
        System.setProperty("player.media.dir", folder.newFolder("videos").getPath());
        host = MediaPlayerUITest.launch();
        File missing = new File(folder.getRoot(), "no such clip.mp4");
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(missing), "video/mp4").setClass(host.app, MediaVideoScreen.class));
        MediaVideoScreen screen = screen();
        // The failure is only reported by a toast, so the test polls until the latest toast equals
        // the could-not-load string.
        assertTrue(host.runUntil(() -> screen.getString(R.string.activity__dialog__could_not_load_video__).equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    @Test
    public void aYouTubeLinkCuesThatVideoInTheYouTubeView() throws Exception {
        MediaVideoScreen screen = openYouTubeLink();
        // Both the YouTube view and its parent must be visible, because a visible view inside a
        // hidden parent would still not show.
        assertEquals(View.VISIBLE, screen.listAdapter.youTubeView.getVisibility());
        assertEquals(View.VISIBLE, ((View) screen.listAdapter.youTubeView.getParent()).getVisibility());
    }

    @Test
    public void playPauseToggles() throws Exception {
        MediaVideoScreen screen = openYouTubeLink();
        // A bound method reference reads FFmpegPlayer.youTubePlayer once, when the expression is
        // evaluated. openYouTubeLink has made it non-null, and a later replacement of the field
        // would not be seen here.
        assertTrue(host.runUntil(FFmpegPlayer.youTubePlayer::isPlaying, 30_000));

        // Pausing must stop the YouTube player, swap the two buttons and set BoomService.isPaused.
        screen.pauseButton.performClick();
        assertTrue(host.runUntil(() -> !FFmpegPlayer.youTubePlayer.isPlaying(), 30_000));
        assertEquals(View.VISIBLE, screen.firstButton.getVisibility());
        assertEquals(View.GONE, screen.pauseButton.getVisibility());
        assertTrue(BoomService.isPaused);

        // Playing must reverse all three: the player plays, the buttons swap back and isPaused
        // clears.
        screen.firstButton.performClick();
        assertTrue(host.runUntil(FFmpegPlayer.youTubePlayer::isPlaying, 30_000));
        assertEquals(View.GONE, screen.firstButton.getVisibility());
        assertEquals(View.VISIBLE, screen.pauseButton.getVisibility());
        assertFalse(BoomService.isPaused);
    }

    @Test
    public void onADeviceWithMemoryToSpareTheQueueShowsAsACoverFlow() throws Exception {
        System.setProperty("player.media.dir", folder.newFolder("none").getPath());
        host = new Host();
        // Sets the memory class to 128 before the service or the screen starts. The test name ties
        // the cover flow to this amount of memory.
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(128);
        // The service is started and run for 500 ms before the static queue is replaced.
        host.app.startService(new Intent(host.app, BoomService.class));
        host.run(500);
        // Three items go straight into the shared now-playing list. Their sources are paths in the
        // temporary folder that are never created.
        MediaArtHelper.nowPlayingList = new ArrayList<>();
        for (String title : new String[]{"First Clip", "Second Clip", "Third Clip"}) {
            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
            item.setTitle(title);
            item.setArtist("Someone");
            item.setSource(new File(folder.getRoot(), title + ".mp4").getPath());
            MediaArtHelper.nowPlayingList.add(item);
        }
        // The middle item becomes current, so the title view must show "Second Clip".
        BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList.get(1);
        host.start(new Intent(host.app, MediaVideoScreen.class));
        MediaVideoScreen screen = screen();
        // The cover flow is built later, so the test waits until controlsView exists and has one
        // child per queue item (3). The adapter must count the same.
        assertTrue(host.runUntil(() -> screen.controlsView != null && screen.controlsView.getChildCount() == 3, 30_000));
        assertEquals(3, screen.adapter.getCount());
        assertEquals("Second Clip", screen.titleView.getText().toString());
    }
}
