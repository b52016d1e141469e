package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Sends "show_prime_view" on every tap, with no debounce. Only receivers registered in this
 * process get it.
 */
final class ShowQuamelorProductionImageActivity$33 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$33(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Both outcomes send the same action.
        if (PackageChecker.isCameraXPackage(this.this$0.getPackageName())) {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
        }
        else {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
