package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (exoplayer-core is not served). No decoding
 * and no sound: a renderer and an audio device are not rebuilt, so this builds nothing.
 */
public class DefaultRenderersFactory {

    /**
     * Ignores the context in this stub; ExoPlayer builds its renderers from it.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
