/*
 * Checks that LockScreenService, once started, runs in the foreground and answers a screen-off
 * broadcast by starting LearnScreenActivity as a new task. It also checks that after destroy the
 * service leaves the foreground and stops reacting. The main looper is idled after each broadcast
 * so the receiver runs before the started-activity queue is read.
 */
package net.cymero.wordcowpro;

import android.app.Application;
import android.content.Intent;

import net.cymero.wordcowpro.acts.LearnScreenActivity;
import net.cymero.wordcowpro.service.LockScreenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTest {

    @Test
    public void screenOffShowsTheLearnScreenWhileTheServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LockScreenService> service =
                Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        assertNotNull(shadow.getLastForegroundNotification());
        assertFalse(shadow.isForegroundStopped());

        // The queue is cleared first so that only an activity started by the broadcast is read.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LearnScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The start comes from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the screen from that same intent shows it does not finish itself when launched
        // this way.
        assertFalse(Robolectric.buildActivity(LearnScreenActivity.class, lock).setup().get().isFinishing());

        // After destroy the same broadcast starts nothing, so the queue stays empty.
        service.destroy();
        assertTrue(shadow.isForegroundStopped());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
