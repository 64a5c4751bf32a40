/*
 * Drives the affiliate screen through a host that runs the app's service and activities, then
 * reads its expandable list through the adapter instead of the drawn rows. open starts the screen
 * and waits for its adapter, row turns a group or child position into the text it shows, and the
 * tests assert on those strings. The signed-in test sets a user system property and nulls the
 * static preferences before the service starts. It clears the property in a finally block, so
 * later tests start without a user.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import dorroLor.beatbox.media.flash.AppConstants;

@RunWith(PlayerTestRunner.class)
public class AffiliateCornerTest {

    @Test
    public void opensWithTheAffiliateProgramList() {
        Host host = new Host();
        host.app.startService(new Intent(host.app, dorroLor.beatbox.media.flash.BoomService.class));
        // The service is started and given 500 ms before the activity opens, the same order the
        // signed-in test keeps. The two-second run after the start lets the list fill before it is
        // checked.
        host.run(500);
        Activity corner = host.start(new Intent(host.app, AffiliateCorner.class));
        host.run(2000);
        AffiliateCorner screen = (AffiliateCorner) corner;
        assertNotNull(screen.expandableList);
        assertTrue(screen.expandableList.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** What a row of the corner's list shows: the group's title (child -1), or a child's title and summary. */
    private static String row(AffiliateCorner corner, int group, int child) {
        ExpandableListView list = corner.expandableList;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A negative child selects the group header, read from txtPreferenceTitle of a fresh group
        // view. Otherwise the child's title and summary are joined by a newline, e.g. "Paypal
        // Account\n... (Touch here to update)".
        if (child < 0) {
            return ((TextView) adapter.getGroupView(group, false, null, list).findViewById(R.id.txtPreferenceTitle)).getText().toString();
        }
        View view = adapter.getChildView(group, child, false, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText() + "\n" + ((TextView) view.findViewById(R.id.summary)).getText();
    }

    private static AffiliateCorner open(Host host) {
        AffiliateCorner corner = (AffiliateCorner) host.start(new Intent(host.app, AffiliateCorner.class));
        // The adapter is null until the screen has loaded, so waiting up to 10 s for it keeps row
        // from reading a null adapter.
        assertTrue(host.runUntil(() -> corner.expandableList.getExpandableListAdapter() != null, 10000));
        return corner;
    }

    @Test
    public void aSignedInAffiliateSeesTheServersFiguresAndKeepsAPaypalAddress() {
        System.setProperty("player.facebook.user", "listener1");
        try {
            // Nulling the static preferences drops any left by an earlier test before this run's
            // service starts.
            AppConstants.preferences = null;
            Host host = new Host();
            host.app.startService(new Intent(host.app, dorroLor.beatbox.media.flash.BoomService.class));
            host.run(500);
            AffiliateCorner corner = open(host);
            assertEquals("Total Earnings: $20.25", row(corner, 0, -1));
            assertTrue(row(corner, 0, 0), row(corner, 0, 0).startsWith("Today: $2.25"));
            assertTrue(row(corner, 1, 0), row(corner, 1, 0).startsWith("Today: 2"));
            assertTrue(row(corner, 3, 3), row(corner, 3, 3).contains("refid=AF1001&"));

            ExpandableListView list = corner.expandableList;
            // Group 3 is expanded first because flat list positions count only the children of
            // expanded groups. The packed position of child 2 is turned into that flat position,
            // so the click lands on the Paypal row, which opens a text dialog.
            list.expandGroup(3);
            int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2));
            list.performItemClick(null, position, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.txtEnterText)).setText("payouts@listener1.example");
            dialog.findViewById(R.id.btnOK).performClick();
            // The address gets two seconds to save. Finishing and reopening the screen then shows
            // it is read back, not just held by the open view.
            host.run(2000);
            corner.finish();
            host.run(500);
            corner = open(host);
            assertEquals("Paypal Account\npayouts@listener1.example (Touch here to update)", row(corner, 3, 2));
        } finally {
            System.clearProperty("player.facebook.user");
        }
    }
}
