package net.cymero.wordcowpro;

import android.app.KeyguardManager;

import com.google.firebase.FirebaseApp;
import com.orhanobut.logger.Logger;

import net.cymero.wordcowpro.common.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric starts MainApp from the manifest before each test. A real
 * process starts with fresh statics, so the singletons the app keeps are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void lockKeyguard() {
        // Robolectric's keyguard answers a null dismiss callback with a NullPointerException unless
        // the keyguard is locked; Android accepts null, as the home and learn screens pass it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @After
    public void resetProcess() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseApp.clearInstancesForTest();
        Logger.clearLogAdapters();
        System.clearProperty("remote.config.file");
    }
}
