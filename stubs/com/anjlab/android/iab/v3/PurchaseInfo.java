// Stand-in for the anjlab in-app billing library, which can't be had here: a purchase's state.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public enum PurchaseState { PurchasedSuccessfully, Canceled, SubscriptionExpired }

    public static class ResponseData {
        public PurchaseState purchaseState;
    }

    private final ResponseData responseData = new ResponseData();

    /**
     * Never parses anything; purchaseState stays null.
     */
    public ResponseData parseResponseData() {
        return responseData;
    }
}
