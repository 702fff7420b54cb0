/*
 * Wraps a Context so that building it registers a notification channel on Android 8.0 and later,
 * and caches the NotificationManager on first request. Channel creation runs in the constructor,
 * and any exception it raises is printed and swallowed, so construction does not fail because of
 * it.
 */
package net.cymero.wordcowpro.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationChannelContext extends ContextWrapper {
    private NotificationManager notificationManager;

    public NotificationChannelContext(Context base) {
        super(base);
        createChannel();
    }

    public void createChannel() {
        try {
            // Notification channels exist only from API 26; on older versions nothing is
            // registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("WordCow_id", "WordCow_alarm", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                getNotificationManager().createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
