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
 * Click handler that leaves the preview. Which exit it takes depends on the "notification"
 * preference.
 */
final class HomeClickListener implements View.OnClickListener
{
    final ShowQuamelorProductionImageActivity activity;

    HomeClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // Home closes the album too, so nobody else is left to persist the favourites.
            FavoriteStore.save(this.activity, this.activity.imageList);
            // Opened from a notification: close related screens, finish, and ask for the main
            // activity. No ad is shown on this path.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
                // Sent after finish(). finish() only schedules teardown, so this broadcast still
                // goes out.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("start_main_activity"));
            }
            else {
                // Here the ad attempt comes before finishing, unlike the album handlers, which
                // finish first.
                if (PackageChecker.isSelfieOsCamera(this.activity.getPackageName()) || PackageChecker.isCameraHdPackage(this.activity.getPackageName()) || PackageChecker.isQuamelorPackage(this.activity.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.activity.getPackageName())) {
                    // A value N shows an ad on about 1 in N taps. For example, "4" gives 25 %, and
                    // the default "1" gives every tap.
                    final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                    final int nextInt = this.activity.random.nextInt(intValue);
                    if (nextInt == 0) {
                        // Either purchase flag skips the ad entirely.
                        if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false)) {
                            if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye3")) {
                                PromoHelper.showAd(this.activity, "chaye3", "preview_back");
                            }
                            else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye")) {
                                PromoHelper.showAd(this.activity, "chaye", "preview_back");
                            }
                            else if (AdManager.getInstance(this.activity.getApplicationContext()).isAdLoaded("chaye2")) {
                                PromoHelper.showAd(this.activity, "chaye2", "preview_back");
                            }
                            else {
                                // No ad ready: request all placements
                                AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye3");
                                AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye");
                                AdManager.getInstance(this.activity.getApplicationContext()).loadAd(this.activity, "chaye2");
                                // Uses its own timestamp key, separate from the album handlers, so
                                // the two screens are timed independently.
                                final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("ad_request_preview_back_time", System.currentTimeMillis());
                                if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                    new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                                }
                                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }
                // Close related screens through the local broadcast before finishing this one.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            // Stamp the debounce time after all work. It is shared with the other handlers.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
