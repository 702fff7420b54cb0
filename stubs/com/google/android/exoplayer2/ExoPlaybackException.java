package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's ExoPlaybackException (exoplayer-core is not served): a source error,
 * whose cause is the IOException the data source threw (an HttpDataSourceException for HTTP), or
 * an unexpected error, whose cause is the RuntimeException thrown while the source was made.
 * No decoding and no sound: renderer errors cannot happen.
 */
public final class ExoPlaybackException extends Exception {

    /**
     * This stub keeps only a cause; ExoPlayer also records an error type.
     */
    ExoPlaybackException(Exception cause) {
        super(cause);
    }
}
