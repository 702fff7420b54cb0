/*
 * The base class every test here extends. It runs under Robolectric and locks the keyguard before
 * each test. After each test it resets the AppPreferences static, the Firebase apps, the logger
 * adapters and the remote-config override. Subclasses call remote to set what remote config
 * returns, audioServer to serve word audio locally, and await to poll for background work while
 * the main looper is drained.
 */
package net.cymero.wordcowpro;

import android.app.KeyguardManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.orhanobut.logger.Logger;
import com.sun.net.httpserver.HttpServer;

import net.cymero.wordcowpro.common.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric starts MainApp from the manifest before each test. A real
 * process starts with fresh statics, so the singletons the app keeps are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The remote-config files this test wrote; deleted after it. */
    private static final List<File> remoteFiles = new ArrayList<>();

    @Before
    public void lockKeyguard() {
        // Robolectric's keyguard answers a null dismiss callback with a NullPointerException unless
        // the keyguard is locked; Android accepts null, as the home and learn screens pass it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @After
    public void resetProcess() throws Exception {
        // Reflection is needed because the field is private. Nulling it makes the next getInstance
        // build a new instance.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseApp.clearInstancesForTest();
        Logger.clearLogAdapters();
        // Left set, the property would point a later test at a file deleted below.
        System.clearProperty("remote.config.file");
        for (File file : remoteFiles) {
            file.delete();
        }
        remoteFiles.clear();
    }

    /** What the remote-config server answers from now on. */
    protected static void remote(String properties) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        remoteFiles.add(file);
        Files.write(file.toPath(), properties.getBytes());
        // Read through one system property, so the last call wins. Every file stays listed for
        // resetProcess to delete.
        System.setProperty("remote.config.file", file.getPath());
    }

    /**
     * Serves word audio on 127.0.0.1 with the given status, recording the paths asked for, and
     * points remote config at it.
     */
    protected static HttpServer audioServer(List<String> requested, int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the config URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A 200 gets a four-byte body of zeros. Any other status gets length -1, which means
            // no body.
            exchange.sendResponseHeaders(status, status == 200 ? 4 : -1);
            exchange.getResponseBody().write(new byte[status == 200 ? 4 : 0]);
            exchange.close();
        });
        server.start();
        remote("word_audio_from_cymero_enable=true\nword_audio_from_cymero_url=http://127.0.0.1:"
                + server.getAddress().getPort() + "/\n");
        FirebaseRemoteConfig.getInstance().fetchAndActivate(); // the fetch the home screen makes
        return server;
    }

    /** Waits at most 5 s for what the app does off the main thread. */
    protected static boolean await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s cap. Draining the looper each round lets main-thread
        // callbacks posted by background work run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more, so a condition met during the last sleep still counts.
        return done.getAsBoolean();
    }
}
