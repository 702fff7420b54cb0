package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for ExoPlayer 2.9's CacheDataSink (exoplayer-core is not served): writes the bytes read
 * from upstream into a SimpleCache file. Media larger than maxCacheFileSize is not cached (the
 * library would split it into several files). No decoding and no sound.
 */
public final class CacheDataSink {

    private final SimpleCache cache;
    private final long maxCacheFileSize;
    private String key;
    private File file;
    private OutputStream stream;
    private long written;

    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    void open(String key) throws IOException {
        this.key = key;
        file = cache.startFile(key);
        stream = new FileOutputStream(file);
        written = 0;
    }

    void write(byte[] buffer, int offset, int length) throws IOException {
        if (stream == null) {
            return;
        }
        // Past the limit, the partial file is deleted and every later write and close returns at
        // once, whereas ExoPlayer starts a new file every maxCacheFileSize bytes.
        if (written + length > maxCacheFileSize) {
            abort();
            return;
        }
        stream.write(buffer, offset, length);
        written += length;
    }

    /** Commits the file; called once the whole media has been written. */
    void close() throws IOException {
        if (stream == null) {
            return;
        }
        stream.close();
        stream = null;
        cache.commitFile(file, key);
    }

    /** Drops a partly written file. */
    void abort() {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        stream = null;
        file.delete();
    }
}
