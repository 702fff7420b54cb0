/*
 * When the daily alarm fires, picks a random sentence from a string-array resource and shows it
 * twice: as a notification that opens DailyWordActivity when tapped, and by starting
 * AlarmTransparentActivity. On Android 8.0 and later the notification is built with
 * Notification.Builder on the "WordCow_id" channel and posted through NotificationChannelContext's
 * manager; earlier versions use PugNotification. All the work sits in one try block, so any
 * exception is logged and the broadcast ends quietly.
 */
package net.cymero.wordcowpro.alarm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.Load;
import br.com.goncalves.pugnotification.notification.PugNotification;

import com.orhanobut.logger.Logger;

import java.util.Random;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.acts.AlarmTransparentActivity;
import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.common.NotificationChannelContext;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver", "=============Alarm received!=======================");

        try {
            if (context instanceof Activity) {
                Logger.e("AlarmReceiver", "=============Alarm received!=== context instanceof Activity");
            }
            if (context instanceof Application) {
                Logger.e("AlarmReceiver", "=============Alarm received!=== context instanceof Application");
            }
            Random random = new Random();
            String[] array = context.getResources().getStringArray(R.array.nice_sentence_array);
            // nextInt(length) gives an index from 0 to length - 1; an empty array throws, which
            // the outer catch logs.
            String sentence = array[random.nextInt(array.length)];
            // The sentence becomes plain notification text, so the markup pair turns into a blank
            // line; the pattern has no regex metacharacters, so replaceAll matches it literally.
            if (sentence.contains("<br/><br/>")) {//replace format "<br/><br/>" to new line in sentence
                sentence = sentence.replaceAll("<br/><br/>", "\n\n");
            }


            Intent mIntent = new Intent(context, DailyWordActivity.class);
            // If DailyWordActivity is already open, activities above it are cleared and the
            // existing instance gets the intent instead of a new one.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The flag and the text travel as extras for DailyWordActivity to read.
            mIntent.putExtra("alarm", true);
            mIntent.putExtra("sentence", sentence);

            Bundle bundle = new Bundle();
            mIntent.putExtras(bundle);

            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with request code 0, so tapping
            // shows this alarm's sentence, not the extras from the last one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Android 8.0 and later post the notification through a channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {

                    NotificationChannelContext notificationChannelContext = new NotificationChannelContext(context);

                    Notification.Builder mNotificationBuilder = new Notification.Builder(context, "WordCow_id");
                    mNotificationBuilder.setContentTitle(context.getResources().getString(R.string.alarm_notification_title_hint))
                            .setContentText(sentence)
                            .setSmallIcon(R.mipmap.ic_my_worcow_launcher)
                            .build();

                    mNotificationBuilder.setContentIntent(pendingIntent);

                    // The current time cast to int serves as the id, so each alarm posts a
                    // separate notification instead of replacing the previous one.
                    notificationChannelContext.getNotificationManager().notify((int) System.currentTimeMillis(), mNotificationBuilder.build());
                } catch (Exception e) {

                }
            } else {
                // The big text style lets a long sentence expand in full, and autoCancel removes
                // the notification once it is tapped.
                Load mBuilder = PugNotification.with(context)
                        .load()
                        .title(R.string.alarm_notification_title_hint)
                        .message(sentence)
                        .bigTextStyle(sentence)
                        .smallIcon(R.mipmap.ic_my_worcow_launcher)
                        .largeIcon(R.mipmap.ic_my_worcow_launcher)
                        .flags(Notification.DEFAULT_ALL)
                        .color(R.color.colorPrimary)
                        .click(pendingIntent)
                        .autoCancel(true);

                mBuilder.simple().build();
            }

            Intent trIntent = new Intent(context, AlarmTransparentActivity.class);
            trIntent.putExtra("sentence", sentence);
            // NEW_TASK is required because a receiver's context is not an Activity.
            trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(trIntent);


        } catch (Exception e) {
            Logger.e("AlarmReceiver", "=============Alarm received!=== Exception");
            e.printStackTrace();
        }

    }

}
