/*
 * Decides whether to show a rate prompt and shows it, keeping its counters in a private
 * preferences file named by PREFS. monitor() must run on each launch so that the launch count and
 * install date exist. showRateDialogIfMeetsConditions() then reads them against the thresholds of
 * the instance last made by create(). The button handler writes back either a remind date or a
 * permanent off flag, then tells the optional listener.
 */
package net.cymero.wordcowpro.common.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import net.cymero.wordcowpro.R;

/**
 * Asks the user to rate the app once it has been launched often enough, installed long enough,
 * and the last "later" is far enough back. monitor() counts launches and keeps the install date
 * in preferences of its own. "Rate" opens the store page; "rate" and "no" stop the questions,
 * "later" asks again after the remind interval.
 */
public class RateDialog {
    private static final String PREFS = "rate_dialog";
    private static final String KEY_INSTALL_DATE = "install.date";
    private static final String KEY_LAUNCH_TIMES = "launch.times";
    private static final String KEY_REMIND_DATE = "remind.date";
    private static final String KEY_SHOW_DIALOG = "show.dialog";
    /**
     * One day in milliseconds. The long literal keeps the products in shouldShow in long
     * arithmetic, so a large day count cannot overflow int.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The last configured instance; the static check reads its conditions. */
    private static RateDialog current;

    /**
     * Opened on the application context, so the preferences do not hold on to the activity passed
     * to create().
     */
    private final SharedPreferences preferences;
    /**
     * The defaults below apply unless the setters are called before the check: 10 launches, 10
     * days since install and 1 day after "later".
     */
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showLaterButton = true;
    private RateDialogListener listener;

    private RateDialog(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the static instance, so the thresholds set on the newest instance are the
     * ones the static check uses.
     */
    public static RateDialog create(Activity activity) {
        current = new RateDialog(activity);
        return current;
    }

    public void setInstallDays(int days) {
        installDays = days;
    }

    public void setLaunchTimes(int times) {
        launchTimes = times;
    }

    public void setRemindInterval(int days) {
        remindInterval = days;
    }

    public void setShowLaterButton(boolean show) {
        showLaterButton = show;
    }

    /** The app sets debug off; this dialog logs nothing either way. */
    public void setDebug(boolean debug) {
    }

    public void setRateDialogListener(RateDialogListener listener) {
        this.listener = listener;
    }

    /** Call once per launch: saves the install date the first time and counts the launch. */
    public void monitor() {
        SharedPreferences.Editor editor = preferences.edit();
        // Zero stands for "not stored yet", so the first launch's time is written once and never
        // moved.
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        // commit() writes synchronously, so a check made right after sees the new count.
        editor.commit();
    }

    /** Shows the dialog when the conditions set on the last created instance are met. */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        // Returns false when create() was never called.
        if (current == null || !current.shouldShow()) {
            return false;
        }
        current.show(activity);
        return true;
    }

    private boolean shouldShow() {
        long now = System.currentTimeMillis();
        boolean enabled = preferences.getBoolean(KEY_SHOW_DIALOG, true);
        int launches = preferences.getInt(KEY_LAUNCH_TIMES, 0);
        // Without a stored install date this defaults to now, so the age is 0 and the check fails
        // unless installDays is 0.
        long installDate = preferences.getLong(KEY_INSTALL_DATE, now);
        // Zero means "later" was never pressed, so the remind condition holds at once.
        long remindDate = preferences.getLong(KEY_REMIND_DATE, 0);
        // Example with the defaults: 10 launches, installed 864,000,000 ms (10 days) ago, and no
        // remind date all pass, and the dialog shows.
        return enabled
                && launches >= launchTimes
                && now - installDate >= installDays * DAY_MILLIS
                && now - remindDate >= remindInterval * DAY_MILLIS;
    }

    private void show(final Activity activity) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Later" only records the time, which delays the next prompt by remindInterval
                // days.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    preferences.edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).commit();
                } else {
                    // Both "rate" and "no" turn the prompt off for good. Cancelling with back
                    // presses no button, so nothing is stored and the prompt can return.
                    preferences.edit().putBoolean(KEY_SHOW_DIALOG, false).commit();
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openStore(activity);
                }
                if (listener != null) {
                    listener.onResult(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_ok, onClick)
                .setNegativeButton(R.string.rate_dialog_no, onClick);
        // Without the neutral button the only answers are rate or no, and both are final.
        if (showLaterButton) {
            builder.setNeutralButton(R.string.rate_dialog_later, onClick);
        }
        builder.show();
    }

    private static void openStore(Activity activity) {
        // Opens the store's details page for this app's own package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
