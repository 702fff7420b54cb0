/*
 * Forwards an alarm to the home screen and then closes itself, so nothing of it stays on screen.
 * The "sentence" extra it was started with is passed on unchanged, next to "alarm" set to true, in
 * a new task.
 */
package net.cymero.wordcowpro.acts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Translucent, view-less activity started by AlarmReceiver. It opens the home screen with the
 * alarm flag and the alarm's sentence, then finishes at once.
 */
public class AlarmTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent homeIntent = new Intent(this, DailyWordActivity.class);
        homeIntent.putExtra("alarm", true);
        // If the launching intent has no "sentence", getStringExtra gives null, and that null is
        // passed on as is.
        homeIntent.putExtra("sentence", getIntent().getStringExtra("sentence"));
        // DailyWordActivity reads the alarm extras only in onCreate; CLEAR_TOP without SINGLE_TOP
        // recreates a running instance so it sees them.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        // Finishing right after startActivity means this activity never stays in the back stack.
        finish();
    }
}
