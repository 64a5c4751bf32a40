package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;
import com.white.player.activity.MediaLibraryUI;
import com.white.player.activity.MediaLibraryUITest;
import com.white.player.activity.MediaPlayerUITest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The widget's controls, the media buttons, a ringing phone and the new-music alarm, each while a song plays. */
@RunWith(PlayerTestRunner.class)
public class WidgetAndButtonsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    /** Two songs in the library; a tap on the first plays it. */
    private void playFirstSong() throws Exception {
        File dir = folder.newFolder("music");
        MediaLibraryUITest.wav(new File(dir, "1.wav"), "Alpha Song", "Test Artist", 60_000);
        MediaLibraryUITest.wav(new File(dir, "2.wav"), "Beta Song", "Test Artist", 60_000);
        System.setProperty("player.media.dir", dir.getPath());
        host = new Host();
        MediaLibraryUI library = (MediaLibraryUI) host.start(new Intent(host.app, MediaLibraryUI.class).putExtra("loadPlayerUI", false));
        library.lstSongs.getChildAt(0).performClick();
        assertTrue(host.runUntil(WidgetAndButtonsTest::playing, 30_000));
        assertEquals("Alpha Song", BoomService.CurrentMediaObject.getTitle());
    }

    private static boolean playing() {
        BoomService.AudioPlayer player = BoomService.AudioMusicPlayer;
        return player != null && player.isPlaying() && !BoomService.isPaused;
    }

    private static boolean paused() {
        BoomService.AudioPlayer player = BoomService.AudioMusicPlayer;
        return player != null && !player.isPlaying() && BoomService.isPaused;
    }

    @After
    public void stopService() {
        if (host != null) {
            host.services.values().forEach(c -> c.destroy());
        }
    }

    @Test
    public void theWidgetsPauseAndNextPauseAndSkipAndItShowsPauseOnlyWhilePlaying() throws Exception {
        playFirstSong();
        View widget = host.widget();
        host.app.sendBroadcast(new Intent(host.app, MediaWidgetProvider.class).setAction("Pause"));
        assertTrue(host.runUntil(WidgetAndButtonsTest::paused, 10_000));
        host.run(2500);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_Widget_PlayPause).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.btn_Widget_Pause).getVisibility());
        host.app.sendBroadcast(new Intent(host.app, MediaWidgetProvider.class).setAction("Next"));
        assertTrue(host.runUntil(() -> "Beta Song".equals(BoomService.CurrentMediaObject.getTitle())
                && BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying(), 30_000));
        host.run(2500);
        assertEquals("Beta Song - Test Artist", ((TextView) widget.findViewById(R.id.txt_Widget_MediaInfo)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.btn_Widget_PlayPause).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_Widget_Pause).getVisibility());
    }

    @Test
    public void afterAQuickPauseAndPlayTheWidgetShowsPause() throws Exception {
        playFirstSong();
        View widget = host.widget();
        host.run(2500);
        host.app.sendBroadcast(new Intent(host.app, MediaWidgetProvider.class).setAction("Pause"));
        host.run(1000);
        host.app.sendBroadcast(new Intent(host.app, MediaWidgetProvider.class).setAction("Play"));
        host.run(3000);
        assertTrue(playing());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_Widget_Pause).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.btn_Widget_PlayPause).getVisibility());
    }

    @Test
    public void playOnTheWidgetWithAnEmptyQueueKeepsPlayShowing() throws Exception {
        System.setProperty("player.media.dir", folder.newFolder("music").getPath());
        BoomService.CurrentMediaObject = null;
        host = MediaPlayerUITest.launch();
        assertTrue(host.runUntil(() -> BoomService.globalContext != null && BoomService.droidAudioTask == null, 10_000));
        View widget = host.widget();
        host.app.sendBroadcast(new Intent(host.app, MediaWidgetProvider.class).setAction("Play"));
        host.run(1000);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_Widget_PlayPause).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.btn_Widget_Pause).getVisibility());
    }

    @Test
    public void theMediaButtonsPlayPauseKeyTogglesAndThePlayKeyKeepsPlaying() throws Exception {
        playFirstSong();
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(host.runUntil(WidgetAndButtonsTest::paused, 10_000));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(host.runUntil(WidgetAndButtonsTest::playing, 10_000));
        assertEquals("Alpha Song", BoomService.CurrentMediaObject.getTitle());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        host.run(2000);
        assertTrue(playing());
    }

    private void press(int keyCode) {
        host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(host.app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void aRingingPhonePausesThePlayback() throws Exception {
        playFirstSong();
        TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(host.runUntil(WidgetAndButtonsTest::paused, 10_000));
    }

    @Test
    public void theNewMusicAlarmPostsTheNewestTrackOfTheServersList() throws Exception {
        playFirstSong();
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm a : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("Notify_Music".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a;
            }
        }
        assertNotNull("BoomService sets the new-music alarm", alarm);
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> shadowOf(notifications).getNotification(2) != null, 20_000));
        Notification posted = shadowOf(notifications).getNotification(2);
        String newest;
        try (InputStream in = new URL("https://content.example/Code/ContentService.svc/Music?pageNum=1&musicType=latest&skipPage=False").openStream()) {
            newest = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getString("Title");
        }
        assertEquals("Hot New Tracks released", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New Track Releases:\n" + BoomService.properCase(newest), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(newest.isEmpty());
    }
}
