// Stand-in for ExoPlayer 2's DefaultDataSourceFactory; the stand-in player reads local files
// itself, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
