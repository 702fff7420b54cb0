package c.a.a.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for PugNotification's Load (scrambled as c.a.a.a.a.b_2; not served here): collects
 * the notification's parts in an androidx NotificationCompat.Builder.
 */
public class b_2 {

    /** Channel id given to the builder; Android 8+ shows the notification only if it exists. */
    private static final String CHANNEL_ID = "pugnotification_channel";

    private final Context context;
    private final NotificationCompat.Builder builder;

    b_2(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    /** title(int). */
    public b_2 l(int titleRes) {
        builder.setContentTitle(context.getString(titleRes));
        return this;
    }

    /** message(String). */
    public b_2 h(String message) {
        builder.setContentText(message);
        return this;
    }

    /** bigTextStyle(String): the expanded text. */
    public b_2 b(String bigText) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        return this;
    }

    /** smallIcon(int). */
    public b_2 k(int iconRes) {
        builder.setSmallIcon(iconRes);
        return this;
    }

    /** largeIcon(int): a bitmap resource. */
    public b_2 g(int iconRes) {
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
        return this;
    }

    /** flags(int): the Notification.DEFAULT_* flags (sound, vibration, lights; -1 is all). */
    public b_2 f(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** color(int): a colour resource. */
    public b_2 e(int colorRes) {
        builder.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** click(PendingIntent). */
    public b_2 d(PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
        return this;
    }

    /** autoCancel(boolean). */
    public b_2 a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** simple(): the plain notification, posted by its a(). */
    public d_2 j() {
        return new d_2(context, builder);
    }
}
