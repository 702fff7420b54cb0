package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.9's TrackSelectionArray (exoplayer-core is not served): only the type of
 * an onTracksChanged parameter, which the stand-in never reports. No decoding and no sound.
 */
public final class TrackSelectionArray {
}
