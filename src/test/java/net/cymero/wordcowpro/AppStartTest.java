/*
 * Tests of MainApp start-up. The first start copies the shipped word database, opens the session,
 * makes category 2001 current and starts the lock-screen service. A second onCreate deletes older
 * numbered database copies, leaves the current copy untouched, and starts no service while the
 * lock screen is off.
 */
package net.cymero.wordcowpro;

import android.content.Intent;

import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.service.LockScreenService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    /**
     * The suffix every database copy shares. Each copy's name starts with a number, and these
     * tests treat 40 as the current copy.
     */
    private static final String DB = "v_wodcow_encrypted_q3.db";

    @Test
    public void startCopiesTheShippedWordsAndOpensTheSession() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.session);
        assertEquals(8, app.session.getWordDao().queryBuilder()
                .where(WordDao.Properties.Category.eq("toefl")).list().size());
        assertEquals(2001, AppPreferences.getInstance().getCurrentCategoryId());
        // The lock screen is on by default, so the start launches its service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
    }

    /** The next start deletes copies 0–39 only, keeps the current copy, and honours the lock-screen switch. */
    @Test
    public void nextStartDeletesOldCopiesAndSkipsADisabledLockScreen() throws Exception {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        File current = app.getDatabasePath("40" + DB);
        // A recognisable modification time: if start-up rewrote the current copy, lastModified
        // would no longer read 1000.
        assertTrue(current.setLastModified(1000L));
        for (int i : new int[]{0, 39}) {
            assertTrue(app.getDatabasePath(i + DB).createNewFile());
        }
        AppPreferences.getInstance().setLockScreenEnable(false);
        // Drops the service the first start launched, so the null check below sees only this
        // second start.
        shadowOf(app).clearStartedServices();

        app.onCreate();

        assertFalse(app.getDatabasePath("0" + DB).exists());
        assertFalse(app.getDatabasePath("39" + DB).exists());
        assertEquals(1000L, current.lastModified());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
