// Stand-in for the ad SDK's com.audit.ad.AdListener (not obtainable here): a class whose methods
// do nothing, so subclasses may call super.
package com.audit.ad;

public class AdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onAdShow(Ad ad) {
    }
}
