package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;

/**
 * Usage events. There is no analytics service, so, as with the analytics stand-in, nothing is sent
 * anywhere.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    public static void logEvent(Context context, String event, String value) {
    }
}
