package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.audit.ad.AdManager;
import com.image.singleselector.data.FavoriteStore;
import com.pridarex.common.misc.PackageChecker;
import com.pridarex.common.misc.PromoHelper;

/**
 * Click handler that closes the preview and may show an interstitial. It shares lastClickTime with
 * the other debounced handlers.
 */
final class ShowQuamelorProductionImageActivity$4 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$4(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // Gallery origin: flag the sdcard list for reload, and broadcast a reload only when
            // needReload or isFavorite is set.
            if (PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (this.this$0.needReload || this.this$0.isFavorite) {
                    LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                // finish() returns at once, so the ad block below still runs.
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
                // Clear the reload flag and pass imageList to FavoriteStore.save before closing.
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                FavoriteStore.save(this.this$0, this.this$0.imageList);
                // The fallback package keeps the default exit transition.
                if (!PackageChecker.isSelfieOsCameraFallback(this.this$0.getPackageName())) {
                    this.this$0.finish();
                    this.this$0.overridePendingTransition(R.anim.activity_in, 0);
                }
                else {
                    this.this$0.finish();
                }
            }
            // Runs after both branches, while the activity is already finishing.
            if (PackageChecker.isSelfieOsCamera(this.this$0.getPackageName()) || PackageChecker.isCameraHdPackage(this.this$0.getPackageName()) || PackageChecker.isQuamelorPackage(this.this$0.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.this$0.getPackageName())) {
                // A stored value N gives an ad on roughly 1 in N taps. For example, "2" gives half
                // the taps, and the default "1" gives all of them.
                final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.this$0).getString("fb_show_interval_times", "1"));
                final int nextInt = this.this$0.random.nextInt(intValue);
                if (nextInt == 0) {
                    // Either purchase flag suppresses the ad.
                    if (!PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_prime_month", false)) {
                        // The first loaded placement in this fixed order is the one shown.
                        if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye3")) {
                            PromoHelper.showAd(this.this$0, "chaye3", "album");
                        }
                        else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye")) {
                            PromoHelper.showAd(this.this$0, "chaye", "album");
                        }
                        else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye2")) {
                            PromoHelper.showAd(this.this$0, "chaye2", "album");
                        }
                        else {
                            // No ad ready: request all placements
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye3");
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye");
                            AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye2");
                            // Defaults to the current time, so a first request counts 0 s.
                            final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.this$0).getLong("ad_request_album_time", System.currentTimeMillis());
                            if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                            }
                            // Save this request time so the next request can be measured from it.
                            PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
            // The debounce window starts after the handler's work.
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
