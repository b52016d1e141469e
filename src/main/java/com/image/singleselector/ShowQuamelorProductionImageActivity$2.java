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
 * Click handler that closes the preview and may then show an interstitial. Its lastClickTime is
 * the field shared with the activity's other debounced handlers, so a tap here also blocks them
 * for 500 ms.
 */
final class ShowQuamelorProductionImageActivity$2 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$2(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // Opened from the gallery: mark the sdcard list for reload, and broadcast a reload
            // only when needReload or isFavorite is set.
            if (PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (this.this$0.needReload || this.this$0.isFavorite) {
                    LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                // finish() only schedules teardown, so the ad code below still runs after this
                // branch.
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
                // Other path: clear the reload flag and pass imageList to FavoriteStore.save
                // before the activity closes.
                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                FavoriteStore.save(this.this$0, this.this$0.imageList);
                // The fallback package finishes with its default transition; every other package
                // slides in with activity_in.
                if (!PackageChecker.isSelfieOsCameraFallback(this.this$0.getPackageName())) {
                    this.this$0.finish();
                    this.this$0.overridePendingTransition(R.anim.activity_in, 0);
                }
                else {
                    this.this$0.finish();
                }
            }
            // Runs after finish() on both branches, so any ad is shown while this activity is
            // closing.
            if (PackageChecker.isSelfieOsCamera(this.this$0.getPackageName()) || PackageChecker.isCameraHdPackage(this.this$0.getPackageName()) || PackageChecker.isQuamelorPackage(this.this$0.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.this$0.getPackageName())) {
                // The interval is stored as a string. A value N gives an ad chance of 1 in N,
                // because nextInt(N) returns 0 with odds 1/N. For example, "3" gives one tap in
                // three, and the default "1" gives every tap.
                final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.this$0).getString("fb_show_interval_times", "1"));
                final int nextInt = this.this$0.random.nextInt(intValue);
                if (nextInt == 0) {
                    // Either purchase flag turns the ad off completely.
                    if (!PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_prime_month", false)) {
                        // Placements are checked in a fixed order and only the first loaded one is
                        // shown.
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
                            // The default is the current time, so the very first request measures
                            // 0 s.
                            final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.this$0).getLong("ad_request_album_time", System.currentTimeMillis());
                            if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                            }
                            // Store this request time so the next request can be measured from it.
                            PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
            // The stamp is taken after the work, so the 500 ms window starts when the handler
            // finishes.
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
