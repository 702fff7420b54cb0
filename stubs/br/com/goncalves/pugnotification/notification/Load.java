package br.com.goncalves.pugnotification.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for PugNotification's Load (not served here): collects the notification's parts in an
 * androidx NotificationCompat.Builder.
 */
public class Load {

    /** Channel id given to the builder; Android 8+ shows the notification only if it exists. */
    private static final String CHANNEL_ID = "pugnotification_channel";

    private final Context context;
    private final NotificationCompat.Builder builder;

    Load(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public Load title(int titleRes) {
        builder.setContentTitle(context.getString(titleRes));
        return this;
    }

    public Load message(String message) {
        builder.setContentText(message);
        return this;
    }

    /** The expanded text. */
    public Load bigTextStyle(String bigText) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        return this;
    }

    public Load smallIcon(int iconRes) {
        builder.setSmallIcon(iconRes);
        return this;
    }

    /** A bitmap resource. */
    public Load largeIcon(int iconRes) {
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
        return this;
    }

    /** The Notification.DEFAULT_* flags (sound, vibration, lights; -1 is all). */
    public Load flags(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** A colour resource. */
    public Load color(int colorRes) {
        builder.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public Load click(PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public Load autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** The plain notification, posted by its build(). */
    public Simple simple() {
        return new Simple(context, builder);
    }
}
