// Stand-in for the anjlab in-app billing library, which can't be had here: a store listing (BillingProcessor fills it from its listing file).
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public String productId;
    public String title;
    public String description;
    public String priceText;
    public String g; // obfuscated name of priceText
    public String c; // obfuscated name of description
}
