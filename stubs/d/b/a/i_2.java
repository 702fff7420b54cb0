package d.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.n.j_2;

/**
 * Stand-in for Glide's RequestBuilder (scrambled as d.b.a.i_2; Glide is not served here). It
 * loads a drawable resource into an ImageView on the calling thread.
 */
public class i_2<TranscodeType> {

    private final Context context;
    private final Integer resourceId;
    private boolean centerCrop;

    i_2(Context context, Integer resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    /** diskCacheStrategy(DiskCacheStrategy): no effect here, drawable resources need no disk cache. */
    public i_2<TranscodeType> j(j_2 strategy) {
        return this;
    }

    /** centerCrop(). */
    public i_2<TranscodeType> e() {
        this.centerCrop = true;
        return this;
    }

    /**
     * into(ImageView): shows the drawable; a missing resource (null or 0) clears the view, as a
     * failed load without an error drawable does.
     */
    public void w0(ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Drawable drawable = resourceId == null || resourceId == 0
                ? null : ContextCompat.getDrawable(context, resourceId);
        view.setImageDrawable(drawable);
    }
}
