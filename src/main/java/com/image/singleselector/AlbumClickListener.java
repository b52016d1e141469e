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
final class AlbumClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    AlbumClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // Gallery origin: flag the sdcard list for reload, and broadcast a reload only when
            // needReload or isFavorite is set.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (this.activity.needReload || this.activity.isFavorite) {
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                // finish() returns at once, so the ad block below still runs.
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
                // Clear the reload flag and pass imageList to FavoriteStore.save before closing.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                FavoriteStore.save(this.activity, this.activity.imageList);
                // The fallback package keeps the default exit transition.
                if (!PackageChecker.isSelfieOsCameraFallback(this.activity.getPackageName())) {
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.activity_in, 0);
                }
                else {
                    this.activity.finish();
                }
            }
            // Runs after both branches, while the activity is already finishing.
            if (PackageChecker.isSelfieOsCamera(this.activity.getPackageName()) || PackageChecker.isCameraHdPackage(this.activity.getPackageName()) || PackageChecker.isQuamelorPackage(this.activity.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.activity.getPackageName())) {
                // A stored value N gives an ad on roughly 1 in N taps. For example, "2" gives half
                // the taps, and the default "1" gives all of them.
                final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                final int nextInt = this.activity.random.nextInt(intValue);
                if (nextInt == 0) {
                    // Either purchase flag suppresses the ad.
                    if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                        // The first loaded placement in this fixed order is the one shown.
                        if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye3")) {
                            PromoHelper.showAd(this.activity, "chaye3", "album");
                        }
                        else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye")) {
                            PromoHelper.showAd(this.activity, "chaye", "album");
                        }
                        else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye2")) {
                            PromoHelper.showAd(this.activity, "chaye2", "album");
                        }
                        else {
                            // No ad ready: request all placements
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye3");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye");
                            AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye2");
                            // Defaults to the current time, so a first request counts 0 s.
                            final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_album_time", System.currentTimeMillis());
                            if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                            }
                            // Save this request time so the next request can be measured from it.
                            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
            // The debounce window starts after the handler's work.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
