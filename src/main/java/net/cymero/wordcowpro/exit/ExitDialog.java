/*
 * Shows an exit confirmation for the given activity. Only the positive button acts: it finishes
 * the whole task. Cancel and back simply close the dialog.
 */
package net.cymero.wordcowpro.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.cymero.wordcowpro.R;

/**
 * Asks before leaving the app from the home screen; confirming closes the app's task.
 */
public class ExitDialog {
    private final Activity activity;

    private ExitDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity is kept. Each show() builds a new dialog.
     */
    public static ExitDialog create(Activity activity) {
        return new ExitDialog(activity);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity and all activities below it with the same
                        // affinity, which leaves the app.
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton(R.string.exit_dialog_cancel, null)
                .show();
    }
}
