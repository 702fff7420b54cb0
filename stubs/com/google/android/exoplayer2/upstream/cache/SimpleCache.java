package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ExoPlayer 2.9's SimpleCache (exoplayer-core is not served): one file per cache key
 * (a hash of the media URI) in the cache folder. Files are written under a temporary name and
 * renamed when complete. As in the library, one instance at a time may use a folder: a second one
 * on the same folder throws. No decoding and no sound.
 */
public final class SimpleCache {

    private static final String SUFFIX = ".exo";
    private static final Set<File> lockedFolders = new HashSet<>();

    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        synchronized (lockedFolders) {
            // In this stub nothing ever removes a folder from the set, so a folder stays taken for
            // the life of the process; ExoPlayer's release() frees it.
            if (!lockedFolders.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    /** The complete file cached for key, marked as just used; null when there is none. */
    File getCachedFile(String key) {
        File file = new File(cacheDir, fileName(key) + SUFFIX);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** A new temporary file for writing key's content. */
    File startFile(String key) throws IOException {
        cacheDir.mkdirs();
        return File.createTempFile(fileName(key), ".tmp", cacheDir);
    }

    /** Makes a fully written temporary file the cached file of key, then trims the cache. */
    void commitFile(File tempFile, String key) throws IOException {
        if (!tempFile.renameTo(new File(cacheDir, fileName(key) + SUFFIX))) {
            tempFile.delete();
            throw new IOException("Could not commit " + tempFile);
        }
        evictor.evict(cacheDir, SUFFIX);
    }

    private static String fileName(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
