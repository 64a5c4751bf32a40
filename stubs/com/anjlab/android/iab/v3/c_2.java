// Stand-in for the anjlab in-app billing library, which can't be had here: c_2 is the obfuscated name of
// BillingProcessor; its one-letter methods are the obfuscated names of BillingProcessor's methods.
package com.anjlab.android.iab.v3;

import android.app.Activity;

import java.util.List;

public abstract class c_2 {

    public abstract boolean purchase(Activity activity, String productId);

    public abstract boolean isPurchased(String productId);

    public abstract boolean isSubscribed(String productId);

    public abstract void release();

    public abstract SkuDetails getPurchaseListingDetails(String productId);

    public abstract List<String> listOwnedProducts();

    public abstract List<String> listOwnedSubscriptions();

    public boolean a(Activity activity, String productId) {
        return purchase(activity, productId);
    }

    public boolean a(String productId) {
        return isPurchased(productId);
    }

    public boolean b(String productId) {
        return isSubscribed(productId);
    }

    public void c() {
        release();
    }

    public SkuDetails d(String productId) {
        return getPurchaseListingDetails(productId);
    }

    public List<String> e() {
        return listOwnedProducts();
    }

    public List<String> f() {
        return listOwnedSubscriptions();
    }
}
