// Stand-in for ExoPlayer 2's Util (obfuscated name com.google.android.exoplayer2.util.z, kept
// because the callers use it): a(context, appName) = getUserAgent.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class z {

    private z() {
    }

    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.x";
    }
}
