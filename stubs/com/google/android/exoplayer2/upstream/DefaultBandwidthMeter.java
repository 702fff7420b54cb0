package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (exoplayer-core is not served). The
 * stand-in player reads each media whole and picks no bitrate, so nothing is measured.
 * No decoding and no sound.
 */
public class DefaultBandwidthMeter {

    /**
     * Measures nothing in this stub, unlike ExoPlayer.
     */
    public DefaultBandwidthMeter() {
    }
}
