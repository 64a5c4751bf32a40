/*
 * Generates tagged WAV files and opens the local library from the player's menu, against a folder
 * named in player.media.dir. It checks the song rows, the empty-library text, and that a tap plays
 * the first song. wav builds a RIFF file from nested chunks, chunk frames one chunk with its id,
 * little-endian length and pad byte, and cat joins byte arrays in order. The property is set
 * before launch so the library scans that folder. Other tests reuse wav and openLibrary.
 */
package com.white.player.activity;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class MediaLibraryUITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    private MediaLibraryUI open(File dir) {
        System.setProperty("player.media.dir", dir.getPath());
        host = MediaPlayerUITest.launch();
        return openLibrary(host);
    }

    /** Opens the library from the player's menu, as a user does. */
    static MediaLibraryUI openLibrary(Host host) {
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        // The menu comes from MediaPlayerUITest.optionsMenu, so the item's listeners are attached
        // before the click.
        MediaPlayerUITest.click(MediaPlayerUITest.find(MediaPlayerUITest.optionsMenu(host, player),
                player.getString(R.string.activity__dialog__local_library)));
        assertTrue(host.runUntil(() -> host.top() instanceof MediaLibraryUI, 30_000));
        host.run(300);
        return (MediaLibraryUI) host.top();
    }

    @Test
    public void listsTheSongsAndATapPlaysTheFirstInThePlayer() throws Exception {
        File dir = folder.newFolder("music");
        wav(new File(dir, "1.wav"), "Alpha Song", "First Artist", 500);
        wav(new File(dir, "2.wav"), "Beta Song", "Second Artist", 500);
        MediaLibraryUI library = open(dir);
        assertEquals(2, library.lstSongs.getChildCount());
        assertEquals("Alpha Song", title(library.lstSongs.getChildAt(0)));
        assertEquals("Beta Song", title(library.lstSongs.getChildAt(1)));
        assertEquals(View.GONE, library.txtEmpty.getVisibility());

        library.lstSongs.getChildAt(0).performClick();
        // The tap sets the service's current item at once, with the file's absolute path as its
        // source, before the player activity shows.
        assertEquals("Alpha Song", BoomService.CurrentMediaObject.getTitle());
        assertEquals(new File(dir, "1.wav").getAbsolutePath(), BoomService.CurrentMediaObject.getSource());
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI, 30_000));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLibraryText() throws Exception {
        MediaLibraryUI library = open(folder.newFolder("empty"));
        assertEquals(0, library.lstSongs.getChildCount());
        assertEquals(View.VISIBLE, library.txtEmpty.getVisibility());
        assertEquals(library.getString(R.string.media_library__emptytext___no_songs_found), library.txtEmpty.getText().toString());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txtRowTitle)).getText().toString();
    }

    /** Silence of the given length (8 kHz, 16 bit) tagged in a LIST/INFO chunk: INAM title, IART artist, IPRD album. */
    public static void wav(File file, String title, String artist, int millis) throws Exception {
        // The fmt body is PCM format 1, one channel, 8000 Hz, 16000 bytes per second, 2-byte
        // frames and 16 bits. At 16000 bytes a second each millisecond is 16 bytes, so 500 ms
        // gives 8000 data bytes and 20000 ms gives 320000.
        ByteBuffer fmt = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        // Titles are encoded as US-ASCII, and the LIST chunk is written after the data chunk.
        byte[] info = cat("INFO".getBytes(US_ASCII), chunk("INAM", title.getBytes(US_ASCII)),
                chunk("IART", artist.getBytes(US_ASCII)), chunk("IPRD", "Test Album".getBytes(US_ASCII)));
        Files.write(file.toPath(), chunk("RIFF", cat("WAVE".getBytes(US_ASCII), chunk("fmt ", fmt.array()),
                chunk("data", new byte[millis * 16]), chunk("LIST", info))));
    }

    private static byte[] chunk(String id, byte[] data) {
        // The size field holds the unpadded length, while odd data gets one extra zero byte so
        // each chunk keeps an even length, as RIFF requires. For example, "Second Artist" (13
        // bytes) makes a 22-byte IART chunk.
        return ByteBuffer.allocate(8 + data.length + (data.length & 1)).order(ByteOrder.LITTLE_ENDIAN)
                .put(id.getBytes(US_ASCII)).putInt(data.length).put(data).array();
    }

    /**
     * Exception is declared because ByteArrayOutputStream.write(byte[]) is declared to throw
     * IOException.
     */
    private static byte[] cat(byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
