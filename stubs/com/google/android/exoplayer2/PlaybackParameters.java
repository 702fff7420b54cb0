package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's PlaybackParameters (exoplayer-core is not served). The player
 * reports them to its listeners; with no decoding and no sound (no renderer or audio device) they
 * change nothing heard.
 */
public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    /**
     * Unchecked in this stub; ExoPlayer requires speed and pitch above zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
