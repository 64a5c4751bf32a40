package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v7.view.menu.MenuBuilder;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;

@RunWith(PlayerTestRunner.class)
public class MediaPlayerUITest {

    static Host launch() {
        Host host = new Host();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(host.app, Blank.class);
        host.start(main);
        assertTrue(host.runUntil(() -> host.top() instanceof MediaPlayerUI && host.stack.size() == 1, 30_000));
        return host;
    }

    static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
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
        click(find(optionsMenu(host, player), player.getString(com.white.player.R.string.media_player_ui__actionbar__menu___look_feel)));
        assertTrue(player.isThemeingMode);
        click(find(optionsMenu(host, player), "Dashed Effect"));
        assertTrue(BoomService.sharedMediaPrefs.getBoolean("toggle_spectrum_dash", false));
    }

    @Test
    public void theEqualizerItemOpensTheEqualizer() {
        Host host = launch();
        MediaPlayerUI player = (MediaPlayerUI) host.top();
        click(find(optionsMenu(host, player), player.getString(com.white.player.R.string.media_player_ui__actionbar__menu___equalizer)));
        assertTrue(host.runUntil(() -> host.top() instanceof GraphicEQ_Options, 5_000));
        assertEquals("Filters", host.top().getIntent().getStringExtra("LayoutType"));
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
        BoomService.CurrentMediaObject = item;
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
}
