package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for Glide's RequestBuilder (Glide is not served here). It loads a drawable resource
 * into an ImageView on the calling thread.
 */
public class RequestBuilder<TranscodeType> {

    private final Context context;
    private final Integer resourceId;
    private boolean centerCrop;

    RequestBuilder(Context context, Integer resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    /** No effect here: drawable resources need no disk cache. */
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<TranscodeType> centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * Shows the drawable; a missing resource (null or 0) clears the view, as a
     * failed load without an error drawable does.
     */
    public void into(ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Drawable drawable = resourceId == null || resourceId == 0
                ? null : ContextCompat.getDrawable(context, resourceId);
        view.setImageDrawable(drawable);
    }
}
