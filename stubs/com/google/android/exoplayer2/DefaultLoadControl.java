package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's DefaultLoadControl (exoplayer-core is not served). The stand-in
 * player reads each media whole, so there are no buffer sizes to control. No decoding and no sound.
 */
public class DefaultLoadControl {

    /**
     * Configures nothing in this stub, unlike ExoPlayer's buffering limits.
     */
    public DefaultLoadControl() {
    }
}
