/*
 * Launches the app from its launcher intent and tests the main player. It covers its options menu
 * for theming, equalizer and sharing, the title casing shared by four screens, the queue panel and
 * the landscape layout. launch starts Blank and waits until MediaPlayerUI is the only activity
 * left. optionsMenu builds a fresh MenuBuilder through the player's own onCreateOptionsMenu, find
 * searches it depth-first by title, and click invokes an item as a tap would. MediaLibraryUITest
 * reuses launch, find, click and optionsMenu. Songs come from WAVs written by
 * MediaLibraryUITest.wav into the folder named by player.media.dir.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.support.v7.view.menu.MenuBuilder;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;

@RunWith(PlayerTestRunner.class)
public class MediaPlayerUITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static Host launch() {
        Host host = new Host();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(host.app, Blank.class);
        host.start(main);
        // Waiting for both the player on top and a stack of one means the launch activity has
        // finished, not only been covered.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && host.stack.size() == 1, 30_000));
        return host;
    }

    static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares against the title's CharSequence, so styled titles match by
            // their text. The search is depth-first and the first match wins; null means no item
            // anywhere has the title.
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem found = find(item.getSubMenu(), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(MenuItem item) {
        ((android.support.v7.view.menu.MenuItemImpl) item).invoke();
    }

    /** Builds the options menu; its listeners are attached by a thread of the menu's own, so the host runs a moment. */
    static Menu optionsMenu(Host host, MediaPlayerUI player) {
        MenuBuilder menu = new MenuBuilder(player);
        player.onCreateOptionsMenu(menu);
        host.run(1500);
        return menu;
    }

    @Test
    public void theLauncherOpensThePlayerWithTheSplashOverItThatThenFinishes() {
        Host host = launch();
        assertEquals(MediaPlayerUI.class, host.stack.get(0).get().getClass()); // Blank, noHistory, finished under it
        assertNotNull(((MediaPlayerUI) host.top()).mediaSeekbar);
    }

    @Test
    public void themingModeMenuChangesTheSavedLook() {
        Host host = launch();
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        // A fresh menu is built for each step, so each lookup sees the items as they stand after
        // the previous click.
        click(find(optionsMenu(host, player), player.getString(com.white.player.R.string.media_player_ui__actionbar__menu___look_feel)));
        assertTrue(player.isThemeingMode);
        click(find(optionsMenu(host, player), "Dashed Effect"));
        assertTrue(BoomService.sharedMediaPrefs.getBoolean("toggle_spectrum_dash", false));
        // a seek-bar colour typed in its dialog shows on the player and stays
        click(find(optionsMenu(host, player), player.getString(com.white.player.R.string.media_player_ui__actionbar__menu___seekbar)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.white.player.R.id.txtEnterText)).setText("simple_#ff0000_#00ff00_#0000ff");
        dialog.findViewById(com.white.player.R.id.btnOK).performClick();
        host.run(6000);
        assertEquals("simple_#ff0000_#00ff00_#0000ff", BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null));
        LayerDrawable track = (LayerDrawable) player.mediaSeekbar.getProgressDrawable();
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), track.getDrawable(0).getColorFilter());
    }

    @Test
    public void theEqualizerItemOpensTheEqualizer() {
        Host host = launch();
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        click(find(optionsMenu(host, player), player.getString(com.white.player.R.string.media_player_ui__actionbar__menu___equalizer)));
        assertTrue(host.runUntil(() -> host.top() instanceof GraphicEQ_Options, 5_000));
        assertEquals("Filters", host.top().getIntent().getStringExtra("LayoutType"));
    }

    /** Each screen title-cases the song's text; a "$" before a letter stays plain text. */
    @Test
    public void titlesWithADollarSignAreTitleCasedOnEveryScreen() {
        // Each of the four helpers turns "CA$H rules" into "Ca$H Rules". The A before "$" is
        // lowered while the H after it stays upper case.
        assertEquals("Ca$H Rules", MediaPlayerUI.properCase("CA$H rules"));
        assertEquals("Ca$H Rules", MediaPlayerUI_LockScreen.capitalizeWords("CA$H rules"));
        assertEquals("Ca$H Rules", MediaVideoScreen.toTitleCase("CA$H rules"));
        assertEquals("Ca$H Rules", BoomService.properCase("CA$H rules"));
    }

    @Test
    public void shareSendsThePlayingTitle() {
        Host host = launch();
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
        item.setTitle("Night Drive");
        item.setArtist("The Testers");
        item.setSource("/music/night.mp3");
        item.setPath("42");
        item.setArtUrl("art-42");
        // The item is set as the service's current object directly, with no playback, and only its
        // title is checked in the shared text.
        BoomService.CurrentMediaObject = item;
        // Sharing is the submenu of the second item, and the entry with id 5 inside it is clicked.
        // host.external records outgoing intents, and the last one is a chooser wrapping the
        // ACTION_SEND whose text must hold the title.
        Menu sharing = optionsMenu(host, player).getItem(1).getSubMenu();
        for (int i = 0; i < sharing.size(); i++) {
            if (sharing.getItem(i).getItemId() == 5) {
                click(sharing.getItem(i));
            }
        }
        host.run(200);
        Intent chooser = host.external.get(host.external.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Night Drive"));
    }

    @Test
    public void theFootersQueueButtonShowsTheQueuesRowsOnScreen() throws Exception {
        File dir = folder.newFolder("music");
        for (int i = 1; i <= 3; i++) {
            MediaLibraryUITest.wav(new File(dir, i + ".wav"), "Song " + i, "Artist", 20_000);
        }
        System.setProperty("player.media.dir", dir.getPath());
        Host host = launch();
        MediaLibraryUITest.openLibrary(host).lstSongs.getChildAt(0).performClick();
        // The wait needs a queue of three and a listener on the queue button, because that
        // listener is attached after the player shows.
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && MediaArtHelper.nowPlayingList != null
                && MediaArtHelper.nowPlayingList.size() == 3 && ((MediaPlayerUI) host.top()).btnCurrentPlayilist.hasOnClickListeners(), 30_000));
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        player.btnCurrentPlayilist.performClick();
        assertTrue(host.runUntil(() -> player.lstNowPlaying.getChildCount() == 3, 10_000));
        host.run(1000);
        // After one more second, each of the three rows must have a visible rect, meaning it lies
        // at least partly on screen.
        for (int i = 0; i < 3; i++) {
            assertTrue("row " + i + " on screen", player.lstNowPlaying.getChildAt(i).getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    @Config(qualifiers = "+land")
    public void heldSidewaysThePlayersControlsSeekBarAndFooterLieOnScreenAboveTheQueuesStrip() throws Exception {
        File dir = folder.newFolder("music");
        MediaLibraryUITest.wav(new File(dir, "1.wav"), "Song 1", "Artist", 20_000);
        System.setProperty("player.media.dir", dir.getPath());
        Host host = launch();
        MediaLibraryUITest.openLibrary(host).lstSongs.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && BoomService.isPlaying
                && ((MediaPlayerUI) host.top()).btnPause.isShown(), 30_000));
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        // Landscape comes from the "+land" qualifier on this test only.
        host.run(3000); // the player sizes its text panel a while after it shows
        Rect strip = new Rect();
        // The visible top of the queue strip is the line every control must end above.
        assertTrue(player.findViewById(com.white.player.R.id.imgBtnSlidePanel).getGlobalVisibleRect(strip));
        for (View view : new View[]{player.btnPrev, player.btnPause, player.btnNext, player.btnShuffle, player.btnRepeat,
                player.mediaSeekbar, player.horSViewFooter}) {
            Rect shown = new Rect();
            String name = player.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " on screen", view.getGlobalVisibleRect(shown));
            // Comparing visible area with full area proves each control is wholly shown. For
            // example, a 100×40 button must show 4000 pixels.
            assertEquals(name + " whole", view.getWidth() * view.getHeight(), shown.width() * shown.height());
            assertTrue(name + " above the strip", shown.bottom <= strip.top);
        }
        // The pause button must both set isPaused and bring the play button into view.
        player.btnPause.performClick();
        assertTrue(host.runUntil(() -> BoomService.isPaused && player.btnPlay.isShown(), 5_000));
    }
}
