package com.white.player.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PlayerTestRunner.class)
public class AffiliateCornerTest {

    @Test
    public void opensWithTheAffiliateProgramList() {
        Host host = new Host();
        host.app.startService(new Intent(host.app, dorroLor.beatbox.media.flash.BoomService.class));
        host.run(500);
        Activity corner = host.start(new Intent(host.app, AffiliateCorner.class));
        host.run(2000);
        AffiliateCorner screen = (AffiliateCorner) corner;
        assertNotNull(screen.expandableList);
        assertTrue(screen.expandableList.getExpandableListAdapter().getGroupCount() > 0);
    }
}
