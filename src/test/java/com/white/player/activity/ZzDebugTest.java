package com.white.player.activity;

import static com.white.player.activity.MediaLibraryUITest.wav;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;

import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class ZzDebugTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void view() throws Exception {
        File dir = folder.newFolder("music");
        wav(new File(dir, "2.wav"), "Beta Song", "Artist 2", 60_000);
        System.setProperty("player.media.dir", dir.getPath());
        Host host = new Host();
        File song = new File(dir, "2.wav");
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/wav"));
        for (int i = 0; i < 6; i++) {
            if (i == 30) { MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, true, true, true); System.out.println("DBG called; handler=" + ((MediaPlayerUI) host.top()).mHandler + " testMode=" + dorroLor.beatbox.media.flash.UiHelper.testMode); }
            host.run(500);
            MediaPlayerUI p = (MediaPlayerUI) host.top();
            System.out.println("DBG info=" + p.txtMediaInfo.getText() + " max=" + p.mediaSeekbar.getMax() + " prog=" + p.mediaSeekbar.getProgress() + " local=" + BoomService.CurrentMediaObject.isLocal() + " shuffle=" + p.shuffleDrawable + " repeat=" + p.repeatDrawable);
            System.out.println("DBG top=" + host.top() + " stack=" + host.stack.size() + " cur=" + (BoomService.CurrentMediaObject == null ? null : BoomService.CurrentMediaObject.getTitle() + "|" + BoomService.CurrentMediaObject.getSource())
                + " player=" + BoomService.AudioMusicPlayer + " state=" + (BoomService.AudioMusicPlayer == null ? null : shadowOf(BoomService.AudioMusicPlayer).getState())
                + " task=" + BoomService.droidAudioTask + " svc=" + host.services.keySet() + " ext=" + host.external);
        }
    }
}
