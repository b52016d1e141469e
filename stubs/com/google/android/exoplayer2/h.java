// Stand-in for ExoPlayer 2's ExoPlayerFactory (obfuscated name com.google.android.exoplayer2.h,
// kept because the callers use it): h.a(context) = newSimpleInstance(context).
package com.google.android.exoplayer2;

import android.content.Context;

public final class h {

    private h() {
    }

    public static z a(Context context) {
        return new z(context);
    }
}
