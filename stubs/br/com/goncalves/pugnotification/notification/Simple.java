package br.com.goncalves.pugnotification.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Stand-in for PugNotification's Simple (not served here).
 */
public class Simple {

    private final Context context;
    private final NotificationCompat.Builder builder;

    Simple(Context context, NotificationCompat.Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /** Posts the notification under a new id, so earlier ones stay. */
    public void build() {
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
    }
}
