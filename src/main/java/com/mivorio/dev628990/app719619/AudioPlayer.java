package com.mivorio.dev628990.app719619;

/**
 * This app has no audio player; only the playback state that InterstitialHelperBase reads from an
 * audio service broadcast is here.
 */
public final class AudioPlayer {
    public enum PlaybackState {
        Paused
    }

    private AudioPlayer() {
    }
}
