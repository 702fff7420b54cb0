package c.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for PugNotification (br.com.goncalves.pugnotification.notification.PugNotification,
 * scrambled as c.a.a.a.a.c_2; not served here): the entry of the notification builder chain.
 */
public final class c_2 {

    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    /** with(Context). */
    public static c_2 b(Context context) {
        return new c_2(context);
    }

    /** load(): a new notification builder. */
    public b_2 a() {
        return new b_2(context);
    }
}
