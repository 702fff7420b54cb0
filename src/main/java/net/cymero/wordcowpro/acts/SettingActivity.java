/*
 * Binds the settings widgets, shows the saved values, and then attaches listeners that save each
 * change to AppPreferences. The alarm switch and the time picker both end in updateAlarm, which
 * schedules or cancels one shared PendingIntent. The lock-screen switch starts or stops
 * LockScreenService. The wallpaper choice is saved by name, and the spinner is disabled while
 * random wallpaper is on. Brightness and speed seek bars are saved on every step of progress.
 */
package net.cymero.wordcowpro.acts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Locale;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.alarm.AlarmBootReceiver;
import net.cymero.wordcowpro.alarm.AlarmReceiver;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.fragment.SettingControlDialogFragment;
import net.cymero.wordcowpro.service.LockScreenService;

/**
 * Settings that the other screens read: the daily alarm and its time, the lock screen, the
 * wallpaper (fixed or random) and its cover brightness, and the sentence playback speed.
 * Every change is saved at once; the alarm and the lock-screen service follow immediately.
 */
public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.alarm_switch)
    SwitchCompat alarmSwitch;
    @BindView(R.id.alarm_time_tv)
    TextView alarmTimeTv;
    @BindView(R.id.lock_screen_switch)
    SwitchCompat lockScreenSwitch;
    @BindView(R.id.random_wallpaper_switch)
    SwitchCompat randomWallpaperSwitch;
    @BindView(R.id.wallpaper_spinner)
    Spinner wallpaperSpinner;
    @BindView(R.id.brightness_seekbar)
    SeekBar brightnessSeekbar;
    @BindView(R.id.sentence_speed_seekbar)
    SeekBar sentenceSpeedSeekbar;
    @BindView(R.id.sentence_speed_tv)
    TextView sentenceSpeedTv;

    private AppPreferences prefs;
    /**
     * Names from R.array.wallpaper_array; the preference stores the name itself, not its position.
     */
    private String[] wallpapers;
    /**
     * Position of the last saved wallpaper, used to tell the spinner's own first callback from a
     * real choice.
     */
    private int wallpaperIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are set up from the application object before getInstance is read, the same
        // order WordListActivity uses.
        AppPreferences.init2(MainApp.getInstance());
        prefs = AppPreferences.getInstance();

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Current values are shown first; the listeners are set afterwards so showing them saves
        // nothing.
        alarmSwitch.setChecked(prefs.isAlarmEnable());
        showAlarmTime();
        lockScreenSwitch.setChecked(prefs.isLockScreenEnable());
        randomWallpaperSwitch.setChecked(prefs.isRandomWallpaper());
        wallpaperSpinner.setEnabled(!prefs.isRandomWallpaper());
        brightnessSeekbar.setMax(100);
        // The saved value is 0.0..1.0 and is scaled to the 0..100 bar; for example 0.456 becomes
        // 46.
        brightnessSeekbar.setProgress(Math.round(prefs.getWallpaperBrightness() * 100));
        // The same speeds as the learn screen's settings dialog; SeekBar progress is the position.
        sentenceSpeedSeekbar.setMax(SettingControlDialogFragment.SPEEDS.length - 1);
        // speedPosition turns the saved speed back into its index in SPEEDS.
        sentenceSpeedSeekbar.setProgress(SettingControlDialogFragment.speedPosition(prefs.getSentenceSpeed()));
        showSentenceSpeed(prefs.getSentenceSpeed());

        wallpapers = getResources().getStringArray(R.array.wallpaper_array);
        ArrayAdapter<String> wallpaperAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, wallpapers);
        wallpaperAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wallpaperSpinner.setAdapter(wallpaperAdapter);
        // indexOf gives -1 when the saved name is not in the array; max clamps that to the first
        // entry. That entry is shown but not saved, because the listener ignores the position
        // already in wallpaperIndex.
        wallpaperIndex = Math.max(0, Arrays.asList(wallpapers).indexOf(prefs.getCurrentWallpaper()));
        wallpaperSpinner.setSelection(wallpaperIndex);

        setupListeners();
    }

    private void setupListeners() {
        alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAlarmEnable(isChecked);
                // updateAlarm reads the saved flag, so the preference must be written first.
                updateAlarm();
            }
        });

        alarmTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the saved time in 24-hour mode.
                new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Both values are saved before showAlarmTime and updateAlarm, since both
                        // of them read the preferences rather than the picker.
                        prefs.setAlarmHour(SettingActivity.this, hour);
                        prefs.setAlarmMinute(SettingActivity.this, minute);
                        showAlarmTime();
                        updateAlarm();
                    }
                }, prefs.getAlarmHour(SettingActivity.this), prefs.getAlarmMinute(SettingActivity.this), true).show();
            }
        });

        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setLockScreenEnable(isChecked);
                // The service follows the switch at once, not only on the next app start.
                updateLockScreenService(isChecked);
            }
        });

        randomWallpaperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setRandomWallpaper(isChecked);
                // The chosen wallpaper stays saved while random is on; only the spinner is locked.
                wallpaperSpinner.setEnabled(!isChecked);
            }
        });

        wallpaperSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first selection on layout; only a real change is saved.
                if (position != wallpaperIndex) {
                    wallpaperIndex = position;
                    prefs.setCurrentWallpaper(wallpapers[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        brightnessSeekbar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 0..100 is saved as 0.0..1.0; DailyWordActivity turns it into the cover alpha.
                prefs.setWallpaperBrightness(progress / 100f);
            }
        });

        sentenceSpeedSeekbar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress always lies between 0 and SPEEDS.length - 1 because of the setMax in
                // onCreate, so the index is in range.
                float speed = SettingControlDialogFragment.SPEEDS[progress];
                prefs.setSentenceSpeed(speed);
                showSentenceSpeed(speed);
            }
        });
    }

    private void showAlarmTime() {
        // Locale.US keeps ASCII digits; hour 7 and minute 5 show as "07:05".
        alarmTimeTv.setText(String.format(Locale.US, "%02d:%02d",
                prefs.getAlarmHour(this), prefs.getAlarmMinute(this)));
    }

    private void showSentenceSpeed(float speed) {
        // The speed fills the format argument of setting_sentence_speed_value.
        sentenceSpeedTv.setText(getString(R.string.setting_sentence_speed_value, speed));
    }

    /**
     * Schedules or cancels the daily alarm to match the saved settings. The PendingIntent (request
     * code 1, AlarmReceiver, action "android.intent.action.alarm") is the one DailyWordActivity
     * and AlarmBootReceiver use, so all three replace and cancel the same alarm.
     */
    private void updateAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("android.intent.action.alarm");
        // With flags 0, getBroadcast returns a PendingIntent equal to any existing one with the
        // same request code, component and action. That equality is what lets AlarmManager.cancel
        // find the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 1, intent, 0);
        if (prefs.isAlarmEnable()) {
            // The alarm is scheduled from the saved hour and minute, not from the picker's
            // arguments.
            AlarmBootReceiver.scheduleAlarm(this, prefs.getAlarmHour(this), prefs.getAlarmMinute(this));
        } else {
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(sender);
        }
    }

    /**
     * Starts the lock-screen service the way MainApp does, or stops it.
     */
    private void updateLockScreenService(boolean enable) {
        Intent serviceIntent = new Intent(this, LockScreenService.class);
        if (!enable) {
            stopService(serviceIntent);
        } else if (!MainApp.getInstance().isServiceRunning(LockScreenService.class)) {
            // From API 26 the start goes through startForegroundService; older versions use a
            // plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow only closes this screen; every value is already saved.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SeekBar listener that needs only onProgressChanged.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Touch start and stop are ignored, so saving happens on each progress change while
         * dragging.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
