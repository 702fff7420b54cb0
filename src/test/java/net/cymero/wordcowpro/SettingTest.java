/*
 * Opens SettingActivity from the navigation drawer on the home screen and checks that each control
 * has its effect. The alarm switch and time picker schedule the alarm and store its time, and the
 * lock-screen switch stops and starts LockScreenService. The wallpaper, brightness and sentence
 * speed controls write AppPreferences. The settings screen is built from the intent the drawer
 * started, so it gets whatever extras home passes.
 */
package net.cymero.wordcowpro;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.SettingActivity;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.service.LockScreenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

    @Test
    public void drawerSettingsDriveAlarmLockScreenWallpaperAndSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance();
        DailyWordActivity home = Robolectric.buildActivity(DailyWordActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Idling one simulated second lets the drawer action finish before the started intent is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The first click leaves no scheduled alarm and the second leaves exactly one, so the
        // switch toggles scheduling.
        settings.findViewById(R.id.alarm_switch).performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
        settings.findViewById(R.id.alarm_switch).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        settings.findViewById(R.id.alarm_time_tv).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is shown zero-padded as "07:05" and stored as hour and minute; 7 * 60 + 5 = 425
        // minutes compares both in one check.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", ((TextView) settings.findViewById(R.id.alarm_time_tv)).getText().toString());
        assertEquals(7 * 60 + 5, prefs.getAlarmHour(app) * 60 + prefs.getAlarmMinute(app));

        ShadowApplication shadowApp = shadowOf(app);
        // Started services are cleared so the queues hold only what the switch causes: the first
        // click stops the service and the second starts it again.
        shadowApp.clearStartedServices();
        settings.findViewById(R.id.lock_screen_switch).performClick();
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.lock_screen_switch).performClick();
        assertEquals(LockScreenService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // After the random switch is clicked the spinner is enabled; position 2 stores
        // wallpaper03, one past the zero-based position.
        settings.findViewById(R.id.random_wallpaper_switch).performClick();
        Spinner spinner = settings.findViewById(R.id.wallpaper_spinner);
        assertEquals(true, spinner.isEnabled());
        spinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("wallpaper03", prefs.getCurrentWallpaper());
        ((SeekBar) settings.findViewById(R.id.brightness_seekbar)).setProgress(40);
        assertEquals(0.4f, prefs.getWallpaperBrightness(), 0.001f);
        ((SeekBar) settings.findViewById(R.id.sentence_speed_seekbar)).setProgress(4);
        assertEquals("1.5x", ((TextView) settings.findViewById(R.id.sentence_speed_tv)).getText().toString());
        assertEquals(1.5f, prefs.getSentenceSpeed(), 0.001f);
    }
}
