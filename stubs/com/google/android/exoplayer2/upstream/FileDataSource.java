package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's FileDataSource (exoplayer-core is not served): reads a local file
 * named by the URI's path. No decoding and no sound.
 */
public class FileDataSource implements DataSource {

    private FileInputStream stream;

    public FileDataSource() {
    }

    @Override
    public long open(Uri uri) throws IOException {
        File file = new File(uri.getPath());
        // This stub throws plain IOExceptions; ExoPlayer wraps them in FileDataSourceException and
        // seeks to the requested position.
        stream = new FileInputStream(file);
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
            }
        }
    }
}
