package c.a.a.a.a;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Stand-in for PugNotification's Simple (the files reach it only through the chain, so its
 * scrambled name is made up here: c.a.a.a.a.d_2; not served here).
 */
public class d_2 {

    private final Context context;
    private final NotificationCompat.Builder builder;

    d_2(Context context, NotificationCompat.Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /** build(): posts the notification under a new id, so earlier ones stay. */
    public void a() {
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
    }
}
