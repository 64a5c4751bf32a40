/*
 * Exercises the settings screen under Robolectric, with the media scanner shadowed. openSettings
 * initializes the app, starts BoomService as the splash screen would, and opens Preferences,
 * waiting until its expandable list is visible. tap opens a section by its title and then clicks
 * one of its child rows through the list, using row to scroll each flat position into view so its
 * view exists. The tests check what rows write to AppConstants.preferences, which dialogs, screens
 * or outgoing intents they produce, and that a folder scan fills the library.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.MediaScannerShadow;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.PreferenceExpandableList;

@RunWith(PlayerTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class PreferencesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private Preferences prefs;

    @Before
    public void openSettings() throws Exception {
        // An empty library folder, so the app starts with no songs of its own.
        System.setProperty("player.media.dir", folder.newFolder("library").getPath());
        host = new Host();
        // Cleared so initialize builds preferences afresh for this test's app.
        AppConstants.preferences = null;
        ((BoomApplication) host.app).initialize();
        // the splash screen starts the playback service before any screen opens
        host.app.startService(new Intent(host.app, BoomService.class));
        // A non-null globalContext is taken as the sign that the service is up.
        assertTrue(host.runUntil(() -> BoomService.globalContext != null, 5000));
        prefs = (Preferences) host.start(new Intent(host.app, Preferences.class));
        assertTrue(host.runUntil(() -> prefs.expandableList != null
                && prefs.expandableList.getVisibility() == View.VISIBLE, 5000));
    }

    /** The row on screen at the flat list position, scrolled to first. */
    private View row(int flat) {
        PreferenceExpandableList list = prefs.expandableList;
        // ListView only holds views for visible rows, so the row is selected to scroll it on
        // screen; its child index is the flat position minus the first visible one, for example
        // flat 12 with first visible 8 gives child 4.
        list.setSelection(flat);
        host.run(100);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Taps a section's header until it is open, then taps its row, as a user would. */
    private View tap(String section, int child) {
        PreferenceExpandableList list = prefs.expandableList;
        // The group index is the title's position in sectionTitles, so sections are addressed by
        // their shown names.
        int group = Arrays.asList(prefs.sectionTitles).indexOf(section);
        if (!list.isGroupExpanded(group)) {
            // Clicking the header row expands the group; the 400 ms wait lets the expansion settle
            // before the child's position is read.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            list.performItemClick(row(flat), flat, 0);
            host.run(400);
        }
        // The flat position is only read after expanding, because it depends on which groups above
        // are open.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View view = row(flat);
        list.performItemClick(view, flat, 0);
        host.run(200);
        return view;
    }

    @Test
    public void opensWithItsSectionsAndTheUpgradeStoreOpen() {
        PreferenceExpandableList list = prefs.expandableList;
        assertEquals(prefs.sectionTitles.length, list.getExpandableListAdapter().getGroupCount());
        // The first section starts expanded, and its header at flat row 0 carries the upgrade
        // store label.
        assertTrue(list.isGroupExpanded(0));
        TextView title = row(0).findViewById(R.id.txtPreferenceTitle);
        assertEquals(prefs.getString(R.string.preferences__text_label__the_upgrade_store), title.getText().toString());
    }

    @Test
    public void aToggleIsSavedToThePreferencesThePlayerReads() {
        // unset, the row shows on, as the media-button receiver reads it
        boolean before = AppConstants.preferences.getBoolean("toggle_headset_controls", true);
        CheckBox box = tap("Media Controls", 0).findViewById(R.id.checkBox);
        // The default passed is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertEquals(!before, AppConstants.preferences.getBoolean("toggle_headset_controls", before));
        assertEquals(!before, box.isChecked());
        // the open section is remembered for the next visit
        assertTrue(AppConstants.preferences.getBoolean(prefs.getString(R.string.fa_play_circle), false));

        // A second tap restores the original value; again the default is the opposite of what is
        // expected.
        tap("Media Controls", 0);
        assertEquals(before, AppConstants.preferences.getBoolean("toggle_headset_controls", !before));
    }

    @Test
    public void eachVisualizationRowOpensItsOwnDialog() {
        String[] titles = {"Visualization Beat Speed", "Bass Sensitivity", "Mid-Treble Sensitivity"};
        // Rows 1 to 3 of the section; each tap must leave a new alert dialog titled for that row.
        for (int row = 1; row <= titles.length; row++) {
            tap("Visualization", row);
            assertEquals(titles[row - 1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void sendDeviceTokenAddressesTheDevelopers() {
        tap("About WhitePlayer", 1);
        // The last intent Host recorded in external is taken, and the send intent is unwrapped
        // from its EXTRA_INTENT.
        Intent send = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("developers@player.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aFolderScanPutsTheFolderAudioFilesInTheLibrary() throws Exception {
        // The files go under the Music folder of external storage, apart from the empty library
        // folder set in openSettings.
        File music = new File(Environment.getExternalStorageDirectory(), "Music/Scanned");
        assertTrue(music.mkdirs() || music.isDirectory());
        silence(new File(music, "First Track.wav"));
        silence(new File(music, "Second Track.wav"));
        // A non-audio file that the scan must leave out, so that only two rows appear.
        Files.write(new File(music, "notes.txt").toPath(), new byte[]{'x'});

        tap("Media Scanner Options", 0);

        MediaLibraryUI library = (MediaLibraryUI) host.start(new Intent(host.app, MediaLibraryUI.class)
                .putExtra("loadPlayerUI", false));
        assertTrue(host.runUntil(() -> library.lstSongs.getChildCount() == 2, 5000));
        // Untagged files are listed under their file names without the extension.
        assertEquals("First Track", ((TextView) library.lstSongs.getChildAt(0).findViewById(R.id.txtRowTitle)).getText().toString());
        assertEquals("Second Track", ((TextView) library.lstSongs.getChildAt(1).findViewById(R.id.txtRowTitle)).getText().toString());
        // The scan clears folder_scan_needed; the default of true makes a missing key fail.
        assertFalse(AppConstants.preferences.getBoolean("folder_scan_needed", true));
    }

    @Test
    public void aboutOpensFromSettings() {
        tap("About WhitePlayer", 2);
        assertTrue(host.runUntil(() -> host.top() instanceof About, 5000));
    }

    /** A tenth of a second of 8 kHz mono silence, with no tags. */
    private static void silence(File file) throws Exception {
        // A 44-byte header plus 1600 data bytes: 8000 samples a second × 2 bytes × 0.1 s. allocate
        // leaves the data zeroed, which is silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + 1600).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + 1600). Format 1 is PCM with 1 channel at
        // 8000 Hz, a byte rate of 16000 = 8000 × 2, a block align of 2 and 16 bits per sample.
        wav.put("RIFF".getBytes()).putInt(36 + 1600).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(1600);
        // array() returns the whole backing buffer, including the untouched zero data bytes,
        // whatever the buffer's position.
        Files.write(file.toPath(), wav.array());
    }
}
