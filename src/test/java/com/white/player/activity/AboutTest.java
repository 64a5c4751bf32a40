/*
 * Opens the About screen after the app's start-up and checks its preference rows: a version
 * summary, licence rows and a change-log row. Each row opens a dialog holding the matching raw
 * text, and the licence dialog's cancel button sends a link out of the app. Rows are found by
 * title through the list's adapter. Each tap goes through performItemClick and a short host run,
 * so the dialog is showing before it is read.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class AboutTest {

    private Host host;
    private About about;
    private ListView list;

    @Before
    public void openAbout() {
        host = new Host();
        // Preferences are cleared before initialize, so it starts from fresh ones. About is opened
        // only once the service has set globalContext, waiting up to 5 s.
        AppConstants.preferences = null;
        ((BoomApplication) host.app).initialize();
        host.app.startService(new Intent(host.app, BoomService.class));
        assertTrue(host.runUntil(() -> BoomService.globalContext != null, 5000));
        about = (About) host.start(new Intent(host.app, About.class));
        list = about.findViewById(android.R.id.list);
    }

    private int position(String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(((Preference) adapter.getItem(i)).getTitle()))) {
                return i;
            }
        }
        // A missing title fails the test and names the title.
        throw new AssertionError("no row " + title);
    }

    /** Taps the row; answers the dialog it leaves open. */
    private Dialog tap(String title) {
        int at = position(title);
        // The row's view is built fresh from the adapter, and the position also serves as the id
        // argument.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        host.run(100);
        // Returns whichever dialog was shown last in the test, which is an older one if this tap
        // showed none.
        return ShadowDialog.getLatestDialog();
    }

    private static String raw(About about, int id) throws Exception {
        try (InputStream in = about.getResources().openRawResource(id); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token. An empty
            // resource would throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsTheVersionAndTheLicences() {
        Preference version = (Preference) list.getAdapter().getItem(position(about.getString(R.string.about__text_label__version)));
        assertEquals("v1.0 build 1", version.getSummary().toString());
        // position throws when a row is missing, so these bare calls act as assertions.
        position("FFMpeg");
        position("Taglib");
        position("Libflac/Tremor");
        position(about.getString(R.string.about__text_label__changes_log));
    }

    @Test
    public void aLicenceRowShowsItsLicenceText() throws Exception {
        Dialog dialog = tap("FFMpeg");
        assertTrue(dialog.isShowing());
        assertEquals(raw(about, R.raw.lgpl21), ((TextView) dialog.findViewById(R.id.txtTips)).getText().toString());

        // The second tap shows a new dialog, which becomes the latest one.
        dialog = tap("Libflac/Tremor");
        assertEquals(raw(about, R.raw.xiph), ((TextView) dialog.findViewById(R.id.txtTips)).getText().toString());
    }

    @Test
    public void theChangesLogShowsTheChangelog() throws Exception {
        Dialog dialog = tap(about.getString(R.string.about__text_label__changes_log));
        assertEquals(raw(about, R.raw.changelog), ((TextView) dialog.findViewById(R.id.txtTips)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadSourcesOpensItsLinkOutsideTheApp() {
        // Cancel in a licence dialog opens the download link. The host records it in external
        // because no activity of the app resolves it, and About stays on top.
        tap("FFMpeg").findViewById(R.id.btnCancel).performClick();
        host.run(300);
        assertEquals("https://downloads.example/sources/ffmpeg.rar", host.external.get(0).getDataString());
        assertTrue(host.top() instanceof About);
    }
}
