// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (not obtainable
// here): the error the player reports to its listeners.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
