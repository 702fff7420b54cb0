package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.9's DefaultTrackSelector (exoplayer-core is not served). No decoding and
 * no sound: without renderers there are no tracks to select.
 */
public class DefaultTrackSelector {

    /**
     * Selects nothing in this stub, unlike ExoPlayer.
     */
    public DefaultTrackSelector() {
    }
}
