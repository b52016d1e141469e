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
final class ShowQuamelorProductionImageActivity$3 implements View.OnClickListener
{
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$3(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // Home closes the album too, so nobody else is left to persist the favourites.
            FavoriteStore.save(this.this$0, this.this$0.imageList);
            // Opened from a notification: close related screens, finish, and ask for the main
            // activity. No ad is shown on this path.
            if (PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("finish_activity"));
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
                // Sent after finish(). finish() only schedules teardown, so this broadcast still
                // goes out.
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("start_main_activity"));
            }
            else {
                // Here the ad attempt comes before finishing, unlike the album handlers, which
                // finish first.
                if (PackageChecker.isSelfieOsCamera(this.this$0.getPackageName()) || PackageChecker.isCameraHdPackage(this.this$0.getPackageName()) || PackageChecker.isQuamelorPackage(this.this$0.getPackageName()) || PackageChecker.isSelfieOsCameraFallback(this.this$0.getPackageName())) {
                    // A value N shows an ad on about 1 in N taps. For example, "4" gives 25 %, and
                    // the default "1" gives every tap.
                    final int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.this$0).getString("fb_show_interval_times", "1"));
                    final int nextInt = this.this$0.random.nextInt(intValue);
                    if (nextInt == 0) {
                        // Either purchase flag skips the ad entirely.
                        if (!PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_prime_month", false)) {
                            if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye3")) {
                                PromoHelper.showAd(this.this$0, "chaye3", "preview_back");
                            }
                            else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye")) {
                                PromoHelper.showAd(this.this$0, "chaye", "preview_back");
                            }
                            else if (AdManager.getInstance(this.this$0.getApplicationContext()).isAdLoaded("chaye2")) {
                                PromoHelper.showAd(this.this$0, "chaye2", "preview_back");
                            }
                            else {
                                // No ad ready: request all placements
                                AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye3");
                                AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye");
                                AdManager.getInstance(this.this$0.getApplicationContext()).loadAd(this.this$0, "chaye2");
                                // Uses its own timestamp key, separate from the album handlers, so
                                // the two screens are timed independently.
                                final long requestTime = PreferenceManager.getDefaultSharedPreferences(this.this$0).getLong("ad_request_preview_back_time", System.currentTimeMillis());
                                if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                    new StringBuilder().append((System.currentTimeMillis() - requestTime) / 1000L);
                                }
                                PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }
                // Close related screens through the local broadcast before finishing this one.
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("finish_activity"));
                this.this$0.finish();
                this.this$0.overridePendingTransition(0, R.anim.activity_out);
            }
            // Stamp the debounce time after all work. It is shared with the other handlers.
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
