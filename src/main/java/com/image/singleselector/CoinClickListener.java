package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Debounced request for the coin view. Any in-process receiver of "show_coin_system_view" handles
 * it.
 */
final class CoinClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    CoinClickListener(final ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500L) {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_coin_system_view"));
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
