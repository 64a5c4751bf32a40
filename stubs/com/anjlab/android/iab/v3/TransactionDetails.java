// Stand-in for the anjlab in-app billing library, which can't be had here: a purchase's details (none is ever made).
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public String orderId;
    public PurchaseInfo purchaseInfo;
}
