package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2.9's CacheDataSource (exoplayer-core is not served): reads a URI from the
 * cache file when one is complete, otherwise from upstream while writing the bytes through the
 * sink into the cache. No decoding and no sound.
 */
public final class CacheDataSource implements DataSource {

    /** Readers never see a partly written file (files are committed whole), so nothing blocks. */
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    /** On a cache read or write error, go on with upstream only. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    private final SimpleCache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final CacheDataSink cacheWriteDataSink;
    private final boolean ignoreCacheOnError;
    private DataSource current;
    private boolean writing;

    /** eventListener is unused (the app passes null). */
    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadDataSource,
            CacheDataSink cacheWriteDataSink, int flags, Object eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.ignoreCacheOnError = (flags & FLAG_IGNORE_CACHE_ON_ERROR) != 0;
    }

    @Override
    public long open(Uri uri) throws IOException {
        String key = uri.toString();
        // Only a complete file is used in this stub; ExoPlayer reads the cached spans and fetches
        // the gaps from upstream.
        File cached = cache.getCachedFile(key);
        if (cached != null) {
            try {
                current = cacheReadDataSource;
                return cacheReadDataSource.open(Uri.fromFile(cached));
            } catch (IOException e) {
                cacheReadDataSource.close();
                if (!ignoreCacheOnError) {
                    throw e;
                }
            }
        }
        current = upstream;
        long length = upstream.open(uri);
        if (cacheWriteDataSink != null) {
            try {
                cacheWriteDataSink.open(key);
                writing = true;
            } catch (IOException e) {
                if (!ignoreCacheOnError) {
                    throw e;
                }
            }
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = current.read(buffer, offset, readLength);
        if (writing) {
            try {
                if (read == -1) {
                    writing = false;
                    cacheWriteDataSink.close();
                } else {
                    cacheWriteDataSink.write(buffer, offset, read);
                }
            } catch (IOException e) {
                writing = false;
                cacheWriteDataSink.abort();
                if (!ignoreCacheOnError) {
                    throw e;
                }
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        // Closing before the end drops everything written so far, unlike ExoPlayer, which keeps
        // those bytes as a cached span.
        if (writing) {
            writing = false;
            cacheWriteDataSink.abort();
        }
        if (current != null) {
            DataSource source = current;
            current = null;
            source.close();
        }
    }
}
