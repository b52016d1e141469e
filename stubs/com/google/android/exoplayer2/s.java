// Stand-in for ExoPlayer 2's Player (obfuscated name com.google.android.exoplayer2.s, kept because
// the callers use it). s.a is Player.EventListener: a(error) = onPlayerError, c(state) = the
// playback-state callback (4 = STATE_ENDED).
package com.google.android.exoplayer2;

public interface s {

    int STATE_ENDED = 4;

    interface a {
        default void a(ExoPlaybackException error) {
        }

        default void c(int playbackState) {
        }
    }
}
