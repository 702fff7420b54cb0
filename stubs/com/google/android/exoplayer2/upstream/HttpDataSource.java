package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's HttpDataSource (exoplayer-core is not served): a data source over
 * HTTP(S) and its error. No decoding and no sound.
 */
public interface HttpDataSource extends DataSource {

    /** A connection, response-code or read failure of an HTTP data source. */
    class HttpDataSourceException extends IOException {

        /**
         * This stub's constructors take no DataSpec or error type, unlike ExoPlayer's.
         */
        public HttpDataSourceException(String message) {
            super(message);
        }

        public HttpDataSourceException(String message, IOException cause) {
            super(message, cause);
        }
    }
}
