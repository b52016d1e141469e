// Stand-in for ExoPlayer 2's ExtractorMediaSource (obfuscated name
// com.google.android.exoplayer2.source.j, kept because the callers use it): the media to play.
// j.a is its Factory: new j.a(dataSourceFactory).a(uri) = createMediaSource(uri).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.k;

public class j {

    public final Uri uri;

    j(Uri uri) {
        this.uri = uri;
    }

    public static class a {

        public a(k dataSourceFactory) {
        }

        public j a(Uri uri) {
            return new j(uri);
        }
    }
}
