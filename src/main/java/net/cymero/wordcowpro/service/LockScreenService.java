/*
 * Brings the learn screen back each time the screen goes off. onCreate registers a screen-off
 * receiver, onStartCommand puts the service in the foreground with a notification that alerts only
 * once, and onDestroy undoes both in reverse order. START_STICKY asks the system to recreate the
 * service after it is killed, and the recreation runs onCreate again, which registers the receiver
 * again.
 */
package net.cymero.wordcowpro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.acts.LearnScreenActivity;
import net.cymero.wordcowpro.common.NotificationChannelContext;

/**
 * Foreground service that shows LearnScreenActivity each time the screen turns off, until it is
 * stopped. Started by MainApp and SettingActivity when the lock screen is enabled.
 */
public class LockScreenService extends Service {

    private static final int NOTIFICATION_ID = 1001;

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered at run time, so it lives as long as the
     * service does.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Intent lockIntent = new Intent(context, LearnScreenActivity.class);
                // The receiver's context is not an activity, so the start needs a new task.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    public LockScreenService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call must be answered with startForeground, so it runs on
        // each start, not only the first.
        new NotificationChannelContext(this); // makes the "WordCow_id" channel
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "WordCow_id")
                .setSmallIcon(R.mipmap.ic_my_worcow_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_screen_service_notification_text))
                .setOnlyAlertOnce(true)
                .build());
        // When the system recreates the service, the intent passed in is null; this method never
        // reads it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(screenOffReceiver);
        stopForeground(true);
        super.onDestroy();
    }
}
