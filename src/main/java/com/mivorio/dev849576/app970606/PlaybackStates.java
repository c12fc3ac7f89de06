/*
 * Groups the four playback states in a package-visible enum.
 */
package com.mivorio.dev849576.app970606;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped, Preparing, Playing, Paused;
    }
}
