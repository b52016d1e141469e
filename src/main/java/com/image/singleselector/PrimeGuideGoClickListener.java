package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Requests the prime view without the debounce. Repeated taps send repeated broadcasts and do not
 * touch lastClickTime.
 */
final class PrimeGuideGoClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    PrimeGuideGoClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Both outcomes send "show_prime_view" within this process.
        if (PackageChecker.isCameraXPackage(this.activity.getPackageName())) {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
        }
        else {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
