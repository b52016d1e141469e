package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. There is no analytics service, so events only go to the log.
 */
public final class PopupHelper {
    private static final String TAG = "PopupHelper";

    private PopupHelper() {
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + "=" + value);
    }
}
