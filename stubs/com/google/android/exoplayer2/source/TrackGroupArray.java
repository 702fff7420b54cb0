package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2.9's TrackGroupArray (exoplayer-core is not served): only the type of an
 * onTracksChanged parameter, which the stand-in never reports. No decoding and no sound.
 */
public final class TrackGroupArray {
}
