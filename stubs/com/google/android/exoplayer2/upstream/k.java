// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (obfuscated name
// com.google.android.exoplayer2.upstream.k, kept because the callers use it); the stand-in player
// reads local files itself, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class k {

    public k(Context context, String userAgent) {
    }
}
