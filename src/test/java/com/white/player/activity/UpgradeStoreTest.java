/*
 * Tests the upgrade store screen against BillingProcessor, where setOwnedForTest marks a product
 * owned and otherwise billing answers unpaid. startService resets AppConstants' owned and
 * preference statics, initializes the app and starts BoomService. openStore then opens
 * UpgradeStore with the store action and waits for its list adapter, and row reads a row's text
 * from a fresh adapter view. forgetOwned clears the PRO flag afterwards, because that marking
 * outlives a single test.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class UpgradeStoreTest {

    private static final String PRO = "pro_upgrade", PREMIUM = "premium_upgrade";

    private Host host;
    private UpgradeStore store;

    @Before
    public void startService() {
        host = new Host();
        // Owned products and subscriptions are cleared so each test learns ownership afresh from
        // billing.
        AppConstants.preferences = null;
        AppConstants.ownedProducts = null;
        AppConstants.ownedSubscriptions = null;
        ((BoomApplication) host.app).initialize();
        host.app.startService(new Intent(host.app, BoomService.class));
        assertTrue(host.runUntil(() -> BoomService.globalContext != null, 5000));
    }

    @After
    public void forgetOwned() {
        // Undoes the PRO marking made in aProductOwnedByTheTestShowsAsOwned, so later tests see
        // PRO unowned.
        BillingProcessor.setOwnedForTest(PRO, false);
    }

    /** Opens the store as the app's menus do (action "store") and waits for its product list. */
    private void openStore() {
        Intent intent = new Intent(host.app, UpgradeStore.class).setAction("store");
        store = (UpgradeStore) host.start(intent);
        // Waits up to 30000 ms for the list and its adapter, then 300 ms more for the rows to
        // settle.
        assertTrue(host.runUntil(() -> store.listView != null && store.listView.getAdapter() != null, 30000));
        host.run(300);
    }

    /** The text a product row shows on screen. */
    private String row(int position) {
        ListView list = store.listView;
        // A new view is taken from the adapter rather than the list's child, so rows off screen
        // can still be read.
        TextView text = list.getAdapter().getView(position, null, list).findViewById(R.id.txtListContents);
        return text.getText().toString();
    }

    @Test
    public void theStoreShowsItsProductsAsNotOwned() {
        openStore();
        // Row 0 is the heading, rows 1 and 2 are the one-time products with their prices, and row
        // 3 is the subscription.
        assertEquals(store.getString(R.string.skins__titlebar__available_addons), row(0));
        assertEquals("WhitePlayer\u2122 Pro ($2.99)", row(1));
        assertEquals("WhitePlayer\u2122 Premium ($4.99)", row(2));
        assertTrue(row(3), row(3).startsWith("WhitePlayer\u2122 Subscription"));
        // An unowned Pro row shows its price, not the owned label.
        assertFalse(row(1).equals(store.getString(R.string.skins__titlebar__boom_cap_music_pro_)));
        // With nothing owned, the edition is Lite.
        assertEquals("Lite", AppConstants.getEdition(store, AppConstants.preferences));
        assertTrue(AppConstants.ownedProducts.isEmpty());
    }

    @Test
    public void buyingAsksBillingAndUnpaidUnlocksNothing() {
        openStore();
        final BillingProcessor real = store.billingProcessor;
        final List<String> asked = new ArrayList<>();
        // Wraps the real processor and records every call in asked before delegating, so the test
        // can see which questions the store puts to billing.
        store.billingProcessor = new BillingProcessor(store, "", null) {
            @Override
            public boolean isPurchased(String id) {
                asked.add("isPurchased " + id);
                return real.isPurchased(id);
            }

            @Override
            public boolean isSubscribed(String id) {
                asked.add("isSubscribed " + id);
                return real.isSubscribed(id);
            }

            @Override
            public SkuDetails getPurchaseListingDetails(String id) {
                asked.add("listing " + id);
                return real.getPurchaseListingDetails(id);
            }

            @Override
            public SkuDetails getSubscriptionListingDetails(String id) {
                asked.add("listing " + id);
                return real.getSubscriptionListingDetails(id);
            }

            @Override
            public boolean purchase(Activity activity, String id) {
                asked.add("purchase " + id);
                return real.purchase(activity, id);
            }
        };
        ListView list = store.listView;
        // Clicks Pro and then Premium, giving each 2.5 s to query billing.
        for (int position = 1; position <= 2; position++) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            host.run(2500);
        }
        // Each click must check ownership and fetch the listing for that product.
        assertTrue(asked.toString(), asked.contains("isPurchased " + PRO) && asked.contains("listing " + PRO));
        assertTrue(asked.toString(), asked.contains("isPurchased " + PREMIUM) && asked.contains("listing " + PREMIUM));
        // subscriptions are offered only when the remote flag turns them on
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        host.run(300);
        assertEquals(store.getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), ShadowToast.getTextOfLatestToast());
        // the purchase dialog lists the stand-in's prices; proceeding goes to billing, which answers unpaid, and the
        // store's error handler asks once more for the product it was buying
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.activity__dialog__purchase_options_), ((TextView) dialog.findViewById(R.id.txtContextTitle)).getText().toString());
        // The dialog's option rows are placed in actionBarLayout and carry the same prices as the
        // list.
        assertTrue(((TextView) store.actionBarLayout.getChildAt(0)).getText().toString().startsWith("WhitePlayer\u2122 Pro ($2.99)"));
        assertTrue(((TextView) store.actionBarLayout.getChildAt(1)).getText().toString().startsWith("WhitePlayer\u2122 Premium ($4.99)"));
        dialog.findViewById(R.id.btnOK).performClick();
        host.run(500);
        assertEquals(asked.toString(), 2, Collections.frequency(asked, "purchase " + PRO));
        assertFalse(dialog.isShowing());
        // Calling onResume directly runs the store's resume path again before the ownership
        // checks.
        store.onResume();
        assertFalse(real.isPurchased(PRO));
        assertTrue(AppConstants.ownedProducts.isEmpty());
        assertEquals("Lite", AppConstants.getEdition(store, AppConstants.preferences));
        assertTrue(row(1), row(1).startsWith("WhitePlayer\u2122 Pro"));
        // String.valueOf turns a missing toast into "null", so the check also passes when no toast
        // was shown.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Purchase was successful"));
    }

    @Test
    public void aProductOwnedByTheTestShowsAsOwned() {
        // Marked before the store opens, so the store's first billing query finds PRO owned.
        BillingProcessor.setOwnedForTest(PRO, true);
        openStore();
        // ownedProducts is filled after the store opens, so the test waits for PRO to appear in
        // it.
        assertTrue(host.runUntil(() -> AppConstants.ownedProducts != null && AppConstants.ownedProducts.contains(PRO), 5000));
        // The owned product's row shows the owned label instead of a price, while Premium is still
        // offered.
        assertEquals(store.getString(R.string.skins__titlebar__boom_cap_music_pro_), row(1));
        assertTrue(row(2), row(2).startsWith("WhitePlayer\u2122 Premium"));
        // Owning Pro alone gives the Professional edition.
        assertEquals("Professional", AppConstants.getEdition(store, AppConstants.preferences));

        ListView list = store.listView;
        // Tapping the owned row must answer with the already-purchased toast.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        host.run(300);
        assertEquals(store.getString(R.string.activity__dialog__you_have_already_purchased_this_item__), ShadowToast.getTextOfLatestToast());
    }
}
