package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * Debounced request for the coin view. Any in-process receiver of "show_coin_system_view" handles
 * it.
 */
final class ShowQuamelorProductionImageActivity$35 implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity this$0;

    ShowQuamelorProductionImageActivity$35(final ShowQuamelorProductionImageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - this.this$0.lastClickTime > 500L) {
            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("show_coin_system_view"));
            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
