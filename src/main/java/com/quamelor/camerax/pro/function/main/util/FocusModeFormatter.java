package com.quamelor.camerax.pro.function.main.util;

import android.app.Application;

import com.pridarex.common.misc.PackageChecker;

import java.util.Locale;

/**
 * Labels for camera setting values, and the camera screen's package gates.
 */
public final class FocusModeFormatter {
    private FocusModeFormatter() {
    }

    /**
     * "continuous_picture" or "continuous-picture" becomes "Continuous picture"; null gives "".
     */
    public static String format(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String words = value.replace('_', ' ').replace('-', ' ');
        return words.substring(0, 1).toUpperCase(Locale.US) + words.substring(1);
    }

    /**
     * A zoom ratio with one decimal, e.g. 1.5 gives "1.5".
     */
    public static String format(double zoom) {
        return String.format(Locale.US, "%.1f", zoom);
    }

    /**
     * Locked unless the key is this app's package name.
     */
    public static boolean isLocked(String key) {
        return key == null || !PackageChecker.isQuamelorPackage(key);
    }

    /**
     * Busy (capture refused) unless the application is this app's package.
     */
    public static boolean isBusy(Application application) {
        return application == null || !PackageChecker.isQuamelorPackage(application.getPackageName());
    }
}
