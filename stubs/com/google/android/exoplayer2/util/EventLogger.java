package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2.9's EventLogger (exoplayer-core is not served). The app builds one and
 * attaches it to no player, so it has nothing to log. No decoding and no sound.
 */
public class EventLogger {

    /**
     * The track selector is ignored here, unlike ExoPlayer's.
     */
    public EventLogger(DefaultTrackSelector trackSelector) {
    }
}
