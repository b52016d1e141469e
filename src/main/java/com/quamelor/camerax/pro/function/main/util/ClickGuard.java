package com.quamelor.camerax.pro.function.main.util;

import android.os.SystemClock;

/**
 * Debounces taps: a second tap on the same view within 500 ms is rapid.
 */
public final class ClickGuard {
    private static final long INTERVAL_MS = 500L;
    private static int lastViewId;
    private static long lastTime;

    private ClickGuard() {
    }

    public static synchronized boolean isRapidClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = viewId == lastViewId && now - lastTime < INTERVAL_MS;
        lastViewId = viewId;
        lastTime = now;
        return rapid;
    }
}
