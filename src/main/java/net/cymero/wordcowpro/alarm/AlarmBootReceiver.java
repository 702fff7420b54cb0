/*
 * Schedules a daily wake-up alarm that broadcasts to AlarmReceiver at a chosen hour and minute in
 * the device's default time zone, and sets it again after the device boots. scheduleAlarm finds
 * the next wall-clock time for that hour and minute, turns the gap from now into the
 * elapsed-since-boot clock, and registers a repeat of one day. onReceive reacts only to
 * BOOT_COMPLETED, and only when AppPreferences reports the alarm enabled, passing the stored hour
 * and minute.
 */
package net.cymero.wordcowpro.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.TimeZone;

import net.cymero.wordcowpro.common.AppPreferences;

public class AlarmBootReceiver extends BroadcastReceiver {

    public static void scheduleAlarm(Context context, int hod, int min) {
        Logger.d("setAlarmTime " + hod + ":" + min);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction("android.intent.action.alarm");
        // Request code 1 with the same component and action matches the PendingIntent from earlier
        // calls, so the cancel below removes any previous schedule before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, 0);
        // 添加定时器的广播

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Milliseconds since boot, the clock ELAPSED_REALTIME_WAKEUP uses, so the wall-clock
        // target must be converted into it.
        long firstTime = SystemClock.elapsedRealtime();// 开机毫秒数 used by ELAPSED_REALTIME
        long systemTime = System.currentTimeMillis();// 1970.1.1


        TimeZone timeZone = TimeZone.getDefault();
        String timezoneID = timeZone.getID();//US/Pacific,Asia/Taipei
        Logger.d("選擇timezoneID時間為:" + timezoneID);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone(timezoneID));
        // The calendar keeps today's date; only the time of day is replaced.
        calendar.set(Calendar.HOUR_OF_DAY, hod);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        // Example: now 21:30, alarm 08:00 gives today 08:00, which has passed, so the target moves
        // to tomorrow 08:00.
        if (systemTime > selectTime) {
            Logger.d("当前时间大于设置的时间 選擇的時間為:" + hod  + ":" + min);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }


        // Adds the wall-clock gap to the boot clock; for 21:30 to 08:00 that is 37,800,000 ms.
        firstTime += (selectTime - systemTime);


        // Later repeats stay 24 hours apart on the boot clock, not the wall clock.
        long intervalTime = AlarmManager.INTERVAL_DAY;//闹钟的间隔时间

        Logger.d("mInitialSetting.iClockAlarm == 1,start setAlarm");
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, intervalTime, pendingIntent);

            Logger.d("alarmManager.setRepeating:" + hod + ":" + min);
            Logger.d("alarmManager selectTime:" + selectTime);
            Logger.d("alarmManager systemTime:" + systemTime);
            Logger.d("alarmManager firstTime:" + firstTime);


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("=============AlarmBootReceiver received!=======================");
        String action = intent.getAction();
        // Alarms do not survive a reboot, so the stored schedule is registered again here.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.d("=============AlarmBootReceiver android.intent.action.BOOT_COMPLETED======");

            if (AppPreferences.getInstance().isAlarmEnable()) {//check if user set daily nice word
                scheduleAlarm(context, AppPreferences.getInstance().getAlarmHour(context),AppPreferences.getInstance().getAlarmMinute(context));
            }
        }
    }
}
