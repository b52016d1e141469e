/*
 * Handles a tap on the Instagram share button: a tap within 500 ms of the last accepted one is
 * ignored. Otherwise it calls shareToApp with the Instagram package name when the activity's flag
 * says the app is installed, or shows a toast.
 */
package com.image.singleselector;

import android.view.View;

import com.pridarex.common.widget.ToastUtils;

final class InstagramShareClickListener implements View.OnClickListener {
    final ShowQuamelorProductionImageActivity activity;

    InstagramShareClickListener(ShowQuamelorProductionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // ignore clicks that follow the previous one within 500 ms
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            if (this.activity.isInstagramInstalled) {
                ShowQuamelorProductionImageActivity.shareToApp(this.activity, "com.instagram.android");
            } else {
                try {
                    ToastUtils.makeText(this.activity, "You have not installed this app").show();
                } catch (Exception e) {
                }
            }
            // The timestamp is a field of the activity, so listeners built with the same activity
            // share one 500 ms window.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
