package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Debounced handler that requests the prime view with a local broadcast. Only receivers in this
 * process get it.
 */
final class PrimeClickListener implements View.OnClickListener
{
    final ShowQuamelorProductionImageActivity activity;

    PrimeClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            // Both outcomes send "show_prime_view".
            if (PackageChecker.isCameraXPackage(this.activity.getPackageName())) {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            }
            else {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            }
            // Updates the shared stamp, so other debounced buttons are blocked for 500 ms.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
