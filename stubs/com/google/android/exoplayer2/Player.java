// Stand-in for ExoPlayer 2's Player: its EventListener (onPlayerError, onPlaybackStateChanged) and
// STATE_ENDED.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
