package com.quamelor.camerax.pro.function.main.util;

import com.pridarex.common.misc.PackageChecker;

public final class SwitchUtils {
    private SwitchUtils() {
    }

    /**
     * Camera switching is blocked unless the given key is this app's package name.
     */
    public static boolean isBlocked(String key) {
        return key == null || !PackageChecker.isQuamelorPackage(key);
    }
}
