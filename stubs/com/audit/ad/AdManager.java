// Stand-in for the ad SDK's com.audit.ad.AdManager (not obtainable here): nothing ever loads,
// every "loaded" check answers false and showAd/getAd answer null, so each caller takes its own
// no-ad path. No network call is made.
package com.audit.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Whether an ad for the placement is loaded and ready: never, here. */
    public boolean isAdLoaded(String placement) {
        return false;
    }

    /** Requests an ad for the placement: nothing loads here. */
    public void loadAd(Context context, String placement) {
    }

    /** Shows the loaded ad of the placement in the container: there is none, so null. */
    public Ad showAd(Context context, String placement, ViewGroup container, View.OnClickListener onClose) {
        return null;
    }

    /** The loaded ad of the placement: there is none, so null. */
    public Ad getAd(String placement) {
        return null;
    }

    public static void showFacebookAd(Ad ad, Context context, ViewGroup container, View.OnClickListener onClose) {
    }

    public void showAdmobAd(Ad ad, Context context, ViewGroup container, View.OnClickListener onClose) {
    }

    /** Releases the SDK: nothing is held here. */
    public static void release() {
    }
}
