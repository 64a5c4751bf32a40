/*
 * Checks the splash screen under Robolectric. Launched plainly, it must start BoomService, set the
 * service's global context, get an answer from billing with nothing owned, and finish itself.
 * Launched with a shared playlist view link, it must hand off to MusicServices with the Load
 * Playlist action. freshProcess clears BoomService.globalContext so the test sees the context set
 * anew.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class SplashScreenTest {

    @Before
    public void freshProcess() {
        BoomService.globalContext = null;
    }

    @Test
    public void startsTheServiceAsksBillingAndFinishes() {
        Host host = new Host();
        Activity splash = host.start(new Intent(host.app, SplashScreen.class));
        // The splash being destroyed is the signal that it finished its start-up work.
        assertTrue(host.runUntil(splash::isDestroyed, 30_000));
        assertNotNull(host.service(BoomService.class));
        assertNotNull(BoomService.globalContext);
        // billing answered, unpaid: nothing is owned
        assertNotNull(AppConstants.ownedProducts);
        assertTrue(AppConstants.ownedProducts.isEmpty());
    }

    @Test
    public void sharedPlaylistLinkOpensTheOnlineLibrary() {
        Host host = new Host();
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/UserPlaylist?id=7"))
                .setClass(host.app, SplashScreen.class));
        assertTrue(host.runUntil(() -> host.top() instanceof MusicServices, 30_000));
        assertEquals("Load Playlist", host.top().getIntent().getAction());
    }
}
