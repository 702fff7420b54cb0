package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlayerFactory (exoplayer-core is not served). No decoding and no
 * sound: a renderer and an audio device are not rebuilt, so the three arguments configure nothing.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * All three arguments are ignored in this stub; ExoPlayer builds its player from them.
     */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
