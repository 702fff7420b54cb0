package com.bumptech.glide.load.n;

/**
 * Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine, scrambled as
 * load.n.j_2; Glide is not served here). The stand-in loads only drawable resources, which need
 * no disk cache, so the strategy has no effect.
 */
public final class j_2 {

    /** ALL. */
    public static final j_2 a = new j_2();

    private j_2() {
    }
}
