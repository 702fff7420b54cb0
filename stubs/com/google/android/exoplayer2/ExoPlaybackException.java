package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlaybackException (exoplayer-core is not served): a source error,
 * whose cause is the IOException the data source threw (an HttpDataSourceException for HTTP).
 * No decoding and no sound: renderer errors cannot happen.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
