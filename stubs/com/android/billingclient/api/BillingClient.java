// Stand-in for Google Play Billing's BillingClient (not obtainable here). It never reports a
// purchase: queries answer an empty list and a purchase flow reports nothing. Only test code
// can make it report purchases, through the package-visible testPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final int OK = 0;

    /** Reports the result of a purchase flow. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<g> purchases);
    }

    /** Test seam only: purchases the stand-in reports. No production code sets it. */
    static List<g> testPurchases;

    private PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Connects to the store; the answer comes on the caller's thread right away. */
    public void startConnection(Runnable onConnected) {
        onConnected.run();
    }

    /** Purchases the user owns of the given type ("inapp" or "subs"). */
    public List<g> queryPurchases(String skuType) {
        return testPurchases != null ? new ArrayList<>(testPurchases) : new ArrayList<g>();
    }

    /** Starts the purchase screen for the sku; here nothing is bought, so nothing is reported. */
    public void launchBillingFlow(Activity activity, String sku, String skuType) {
        if (listener != null && testPurchases != null) {
            listener.onPurchasesUpdated(OK, new ArrayList<>(testPurchases));
        }
    }

    public void endConnection() {
        listener = null;
    }
}
