package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Requests the prime view without the debounce. Repeated taps send repeated broadcasts and do not
 * touch lastClickTime.
 */
final class ShowQuamelorProductionImageActivity$31 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$31(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Both outcomes send "show_prime_view" within this process.
        if (PackageChecker.isCameraXPackage(this.this$0.getPackageName())) {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
        }
        else {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
