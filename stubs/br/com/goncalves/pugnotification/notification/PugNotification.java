package br.com.goncalves.pugnotification.notification;

import android.content.Context;

/**
 * Stand-in for PugNotification (not served here): the entry of the notification builder chain.
 */
public final class PugNotification {

    private final Context context;

    private PugNotification(Context context) {
        this.context = context;
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    /** A new notification builder. */
    public Load load() {
        return new Load(context);
    }
}
