package d.b.a;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for Glide (com.bumptech.glide.Glide, scrambled as d.b.a.c_2; not served here).
 */
public final class c_2 {

    private c_2() {
    }

    /** with(FragmentActivity): the request manager for that activity. */
    public static k_2 u(FragmentActivity activity) {
        return new k_2(activity);
    }
}
