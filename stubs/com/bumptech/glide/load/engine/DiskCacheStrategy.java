package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's DiskCacheStrategy (Glide is not served here). The stand-in loads only
 * drawable resources, which need no disk cache, so the strategy has no effect.
 */
public final class DiskCacheStrategy {

    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
