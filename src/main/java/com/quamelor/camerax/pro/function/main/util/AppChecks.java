package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;

import com.pridarex.common.misc.PackageChecker;

public final class AppChecks {
    private AppChecks() {
    }

    /**
     * The gallery is restricted unless the context belongs to this app's package.
     */
    public static boolean isRestricted(Context context) {
        return context == null || !PackageChecker.isQuamelorPackage(context.getPackageName());
    }
}
