package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's Timeline (exoplayer-core is not served): only the type of the
 * onTimelineChanged parameter, which the stand-in player never reports. No decoding and no sound.
 */
public abstract class Timeline {
}
