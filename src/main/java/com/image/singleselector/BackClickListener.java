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
final class BackClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    BackClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // Opened from the gallery: mark the sdcard list for reload, and broadcast a reload
            // only when needReload or isFavorite is set.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_select_image_from_gallery", false)) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (this.activity.needReload || this.activity.isFavorite) {
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                // finish() only schedules teardown, so the ad code below still runs after this
                // branch.
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            else {
                // Other path: clear the reload flag and pass imageList to FavoriteStore.save
                // before the activity closes.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                FavoriteStore.save(this.activity, this.activity.imageList);
                // The fallback package finishes with its default transition; every other package
                // slides in with activity_in.
                if (!PackageChecker.isSelfieOsCameraFallback(this.activity.getPackageName())) {
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.activity_in, 0);
                }
                else {
                    this.activity.finish();
                }
            }
            // Runs after finish() on both branches, so any ad is shown while this activity is
            // closing.
            if (PackageChecker.isSelfieOsCamera(this.activity.getPackageName()) || PackageChecker.isCameraHdPackage(this.activity.getPackageName()) || PackageChecker.isQuamelorPackage(this.activity.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.activity.getPackageName())) {
                // The interval is stored as a string. A value N gives an ad chance of 1 in N,
                // because nextInt(N) returns 0 with odds 1/N. For example, "3" gives one tap in
                // three, and the default "1" gives every tap.
                final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                final int nextInt = this.activity.random.nextInt(intValue);
                if (nextInt == 0) {
                    // Either purchase flag turns the ad off completely.
                    if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                        // Placements are checked in a fixed order and only the first loaded one is
                        // shown.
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
                            // The default is the current time, so the very first request measures
                            // 0 s.
                            final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_album_time", System.currentTimeMillis());
                            if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                            }
                            // Store this request time so the next request can be measured from it.
                            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
            }
            // The stamp is taken after the work, so the 500 ms window starts when the handler
            // finishes.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
