package com.quamelor.camerax.pro.function.main.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store for the purchase screens and the camera screen. On start it asks which
 * products the user owns ("inapp" and "subs") and reports that list; after a purchase flow it
 * reports the purchases the store returns. A cancelled or failed flow reports nothing.
 */
public class BillingManager {

    /** Receives the purchases the store reports (an empty list: the user owns nothing). */
    public interface BillingListener {
        void onPurchasesUpdated(List<g> purchases);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingListener listener;
    private BillingClient billingClient;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new BillingClient(activity, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<g> purchases) {
                if (responseCode == BillingClient.OK && purchases != null) {
                    deliver(purchases);
                }
            }
        });
        billingClient.startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    private void queryPurchases() {
        if (billingClient == null) {
            return;
        }
        List<g> owned = new ArrayList<>(billingClient.queryPurchases("inapp"));
        owned.addAll(billingClient.queryPurchases("subs"));
        deliver(owned);
    }

    private void deliver(final List<g> purchases) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(purchases);
                }
            }
        });
    }

    /** Opens the store's purchase screen for the sku; skuType is "subs" or "inapp". */
    public void launchPurchase(String sku, String skuType) {
        if (billingClient != null) {
            billingClient.launchBillingFlow(activity, sku, skuType);
        }
    }

    /** Ends the store connection; nothing is reported after this. */
    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
