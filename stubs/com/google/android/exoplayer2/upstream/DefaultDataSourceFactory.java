package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (exoplayer-core is not served): its data
 * sources read a file URI (or a bare path) with FileDataSource and hand every other URI to the
 * base factory (HTTP). No decoding and no sound.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    /** The bandwidth meter measures nothing in the stand-in. */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
            DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource current;

            @Override
            public long open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                // In this stub, asset, content and raw-resource URIs also go to the base factory,
                // and an /android_asset/ path is read as a plain file; ExoPlayer's
                // DefaultDataSource gives each of these its own source.
                current = scheme == null || "file".equals(scheme)
                        ? new FileDataSource() : baseDataSourceFactory.createDataSource();
                return current.open(uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return current.read(buffer, offset, readLength);
            }

            @Override
            public void close() throws IOException {
                if (current != null) {
                    current.close();
                    current = null;
                }
            }
        };
    }
}
