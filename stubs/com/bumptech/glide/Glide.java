package com.bumptech.glide;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for Glide (not served here).
 */
public final class Glide {

    private Glide() {
    }

    /** The request manager for that activity. */
    public static RequestManager with(FragmentActivity activity) {
        return new RequestManager(activity);
    }
}
