package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Debounced handler that requests the prime view with a local broadcast. Only receivers in this
 * process get it.
 */
final class ShowQuamelorProductionImageActivity$30 implements View.OnClickListener
{
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$30(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            // Both outcomes send "show_prime_view".
            if (PackageChecker.isCameraXPackage(this.this$0.getPackageName())) {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
            }
            else {
                LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
            }
            // Updates the shared stamp, so other debounced buttons are blocked for 500 ms.
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
