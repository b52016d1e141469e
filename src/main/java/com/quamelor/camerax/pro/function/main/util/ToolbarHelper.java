package com.quamelor.camerax.pro.function.main.util;

import android.app.Activity;
import android.view.View;

public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    /**
     * On a screen with a notch, moves the toolbar below the status bar by adding its height to
     * the top padding.
     */
    public static void adjust(View toolbar, Activity activity) {
        if (toolbar == null || activity == null) {
            return;
        }
        if (!ScreenUtil.hasNotch && !ScreenUtil.detectNotch(activity)) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + height,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
