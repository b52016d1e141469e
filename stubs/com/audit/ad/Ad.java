// Stand-in for the ad SDK's loaded-ad object com.audit.ad.Ad (not obtainable here). The stand-in
// AdManager never hands one out.
package com.audit.ad;

public class Ad {

    /** Network the ad came from: "fb" or "admob". */
    public String platform;

    /** No ad loads or shows here, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    /** "interstitial", "native" or "banner". */
    public String getAdType() {
        return "native";
    }

    public void destroy() {
    }
}
