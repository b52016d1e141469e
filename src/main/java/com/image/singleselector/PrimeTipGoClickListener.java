package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pridarex.common.misc.PackageChecker;

/**
 * Sends "show_prime_view" on every tap, with no debounce. Only receivers registered in this
 * process get it.
 */
final class PrimeTipGoClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    PrimeTipGoClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Both outcomes send the same action.
        if (PackageChecker.isCameraXPackage(this.activity.getPackageName())) {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
        }
        else {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
