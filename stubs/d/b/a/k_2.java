package d.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's RequestManager (the files reach it only through the chain, so its
 * scrambled name is made up here: d.b.a.k_2). Glide is not served here.
 */
public final class k_2 {

    private final Context context;

    k_2(Context context) {
        this.context = context;
    }

    /** load(Integer): a request for that drawable resource. */
    public i_2<Drawable> p(Integer resourceId) {
        return new i_2<>(context, resourceId);
    }
}
