/*
 * Robolectric tests of the daily alarm. The first test checks that firing the scheduled
 * PendingIntent posts a notification with one of the stock sentences and leads through
 * AlarmTransparentActivity to home with a 20-coin reward. The second checks that alarm coins come
 * at most once an hour. The third checks that both a home launch and boot schedule a daily
 * repeating alarm at the next occurrence of the saved hour and minute, and nothing when the alarm
 * is disabled. All state sits in AppPreferences, which AppTest resets after each test.
 */
package net.cymero.wordcowpro;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import net.cymero.wordcowpro.acts.AlarmTransparentActivity;
import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final AppPreferences prefs = AppPreferences.getInstance();

    @Test
    public void alarmNotifiesAndOpensHomeWithSentenceAndCoins() throws Exception {
        Robolectric.buildActivity(DailyWordActivity.class).setup();
        // Clears what home's own launch queued, so the next started activity is the one the alarm
        // causes.
        shadowOf(app).clearNextStartedActivities();
        // Fires the alarm home just scheduled, as the system would at its trigger time.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        String sentence = notification.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.nice_sentence_array))
                .contains(sentence.replace("\n\n", "<br/><br/>")));
        Intent transparent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmTransparentActivity.class.getName(), transparent.getComponent().getClassName());
        // Creating the transparent activity starts home; the second home is then built from that
        // started intent.
        Robolectric.buildActivity(AlarmTransparentActivity.class, transparent).create();
        DailyWordActivity home = Robolectric.buildActivity(DailyWordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // One reward of 20, granted because this launch came from the alarm.
        assertEquals(20, prefs.getAlarmCoinCount());
        // Runs of whitespace are folded to single spaces on both sides, so only the words and
        // their order must match.
        String shown = ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString().replaceAll("\\s+", " ");
        assertEquals(sentence.replaceAll("\\s+", " ") + " " + app.getString(R.string.alarm_reward_tips), shown);
    }

    @Test
    public void alarmCoinsComeAtMostOncePerHour() {
        Intent byAlarm = new Intent(app, DailyWordActivity.class).putExtra("alarm", true);
        // The last reward was 59 minutes ago, still inside the hour, so this alarm launch earns
        // nothing.
        prefs.setAlarmLastTime(System.currentTimeMillis() - 59 * 60 * 1000);
        Robolectric.buildActivity(DailyWordActivity.class, byAlarm).setup();
        assertEquals(0, prefs.getAlarmCoinCount());
        // 61 minutes ago: the first of the next two alarm launches earns 20, the second is within
        // the hour again, and the plain launch without the extra never earns. That makes 20 in
        // all.
        prefs.setAlarmLastTime(System.currentTimeMillis() - 61 * 60 * 1000);
        Robolectric.buildActivity(DailyWordActivity.class, byAlarm).setup();
        Robolectric.buildActivity(DailyWordActivity.class, byAlarm).setup();
        Robolectric.buildActivity(DailyWordActivity.class).setup();
        assertEquals(20, prefs.getAlarmCoinCount());
    }

    /** Saves the alarm time at now plus the minutes, runs start, and gives the first trigger's delay in seconds. */
    private long delay(Runnable start, int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        prefs.setAlarmHour(app, time.get(Calendar.HOUR_OF_DAY));
        prefs.setAlarmMinute(app, time.get(Calendar.MINUTE));
        start.run();
        // Exactly one alarm, so starting again replaces the schedule instead of adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Trigger times are on the elapsed-realtime clock, so the delay is measured against that
        // clock, not wall time.
        return (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000;
    }

    @Test
    public void firstTriggerIsTheNextOccurrenceOfTheSavedTime() {
        Runnable home = () -> Robolectric.buildActivity(DailyWordActivity.class).setup();
        Runnable boot = () -> {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
        };
        long day = 24 * 60 * 60;
        for (Runnable start : Arrays.asList(home, boot)) {
            // Later today: within two minutes; already passed: tomorrow, almost a day away.
            long soon = delay(start, 2);
            assertTrue("" + soon, soon > 55 && soon <= 120);
            // One minute back has already passed, so it means tomorrow: at 10:00:40 the saved 9:59
            // is a day minus 100 s away, inside the checked range.
            long passed = delay(start, -1);
            assertTrue("" + passed, passed > day - 125 && passed <= day - 60);
        }
        // An alarm is still set from the loop, so reaching zero shows that a disabled start
        // cancels the alarm, not just skips scheduling.
        prefs.setAlarmEnable(false);
        home.run();
        boot.run();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
