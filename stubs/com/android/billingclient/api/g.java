// Stand-in for Google Play Billing's Purchase (obfuscated name com.android.billingclient.api.g,
// kept because the callers use it): a purchase record whose a() is getSku().
package com.android.billingclient.api;

public class g {

    private final String sku;

    public g(String sku) {
        this.sku = sku;
    }

    /** The product id bought (Purchase.getSku()). */
    public String a() {
        return sku;
    }
}
