// Stand-in for the anjlab in-app billing library, which can't be had here: answers unpaid. It initializes, owns
// nothing, lists the products of its own listing file (listing.properties beside it), and every purchase or
// subscription reports a billing error.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingProcessor extends c_2 {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * One static set shared by every processor in the process, filled only by setOwnedForTest and
     * never from store purchase records.
     */
    private static final Set<String> owned = new CopyOnWriteArraySet<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.handler = handler;
        // Initialization is reported on the next main-looper turn without connecting to any
        // billing service; the real library reports it after its service connects.
        mainHandler.post(new Runnable() {
            public void run() {
                if (BillingProcessor.this.handler != null) BillingProcessor.this.handler.onBillingInitialized();
            }
        });
    }

    /** Only tests call this: marks a product or subscription id owned or not owned. */
    public static void setOwnedForTest(String productId, boolean isOwned) {
        if (isOwned) owned.add(productId); else owned.remove(productId);
    }

    public Context getContext() {
        return context;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false; // no purchase flow is ever started
    }

    public void release() {
        handler = null;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(owned);
    }

    public List<String> listOwnedSubscriptions() {
        return listOwnedProducts();
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return isPurchased(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (handler != null) handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            }
        });
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        return purchase(activity, productId);
    }

    public boolean consumePurchase(String productId) {
        // Only drops the id from that set and returns whether it was there; no consume request
        // reaches the store.
        return owned.remove(productId);
    }

    private static Properties listing;

    /** The listing file, read once; empty when it can't be read. */
    private static synchronized Properties listing() {
        if (listing == null) {
            listing = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/com/anjlab/android/iab/v3/listing.properties"), StandardCharsets.UTF_8)) {
                listing.load(in);
            } catch (Exception e) {
                listing.clear();
            }
        }
        return listing;
    }

    /** The product's entry in the listing file, or null when the listing does not name it. */
    public SkuDetails getPurchaseListingDetails(String productId) {
        Properties listing = listing();
        if (listing.getProperty(productId + ".price") == null) return null;
        SkuDetails details = new SkuDetails();
        details.productId = productId;
        details.title = listing.getProperty(productId + ".title", productId);
        details.description = details.c = listing.getProperty(productId + ".description", "");
        details.priceText = details.g = listing.getProperty(productId + ".price");
        return details;
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return getPurchaseListingDetails(productId);
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return null; // no purchase was ever made
    }
}
