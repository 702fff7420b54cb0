package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor (exoplayer-core is not served): after
 * each write, deletes the least recently used cached files until the folder holds at most
 * maxBytes. A file's last-modified time is its last use. No decoding and no sound.
 */
public final class LeastRecentlyUsedCacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * This stub evicts only after a commit, so the folder may pass maxBytes while a file is
     * written; ExoPlayer also evicts when a write of known length starts.
     */
    void evict(File cacheDir, final String suffix) {
        File[] files = cacheDir.listFiles((dir, name) -> name.endsWith(suffix));
        if (files == null) {
            return;
        }
        long total = 0;
        final Map<File, Long> lastUse = new HashMap<>();
        for (File file : files) {
            total += file.length();
            lastUse.put(file, file.lastModified());
        }
        Arrays.sort(files, Comparator.comparingLong(lastUse::get));
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
