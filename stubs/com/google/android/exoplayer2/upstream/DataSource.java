/*
 * ExoPlayer's DataSource also has getUri, which this stub lacks.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's DataSource (exoplayer-core is not served). open takes the URI itself
 * (the library passes a DataSpec); the app only implements Factory. No decoding and no sound.
 */
public interface DataSource {

    /** Opens the URI; returns the length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to readLength bytes; returns -1 at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** Closes the source; allowed when open failed or never ran. */
    void close() throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
