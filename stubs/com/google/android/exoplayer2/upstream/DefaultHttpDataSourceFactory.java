package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (exoplayer-core is not served): builds
 * data sources that GET the URI with HttpURLConnection and the given user agent. No decoding and
 * no sound.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private static final int TIMEOUT_MILLIS = 8000;

    private final String userAgent;

    /** The bandwidth meter measures nothing in the stand-in. */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UrlConnectionDataSource(userAgent);
    }

    private static final class UrlConnectionDataSource implements HttpDataSource {

        private final String userAgent;
        private HttpURLConnection connection;
        private InputStream stream;

        UrlConnectionDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(Uri uri) throws IOException {
            int responseCode;
            try {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                // This stub sends no Range header, so every open reads from the first byte;
                // ExoPlayer requests the DataSpec's position and length.
                connection.setRequestProperty("User-Agent", userAgent);
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                throw new HttpDataSourceException("Unable to connect to " + uri, e);
            }
            if (responseCode < 200 || responseCode > 299) {
                // This stub throws a plain HttpDataSourceException; ExoPlayer throws its
                // InvalidResponseCodeException subclass, which carries the response code.
                throw new HttpDataSourceException("Response code: " + responseCode + " for " + uri);
            }
            try {
                stream = connection.getInputStream();
            } catch (IOException e) {
                throw new HttpDataSourceException("Unable to connect to " + uri, e);
            }
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            try {
                return stream.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new HttpDataSourceException("Read failed", e);
            }
        }

        @Override
        public void close() throws IOException {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                stream = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }
}
