/*
 * Application subclass that sets up process-wide state in onCreate in a fixed order: the static
 * instance and context, logging, AppPreferences, Realm, Firebase Remote Config, then the bundled
 * greenDAO database and the lock-screen service. The SQLite file ships in assets:
 * replaceOldDatabases deletes earlier numbered copies and copies the current asset once, then
 * initSession opens it and exposes session and database as public fields for the rest of the app.
 * The class also keeps one shared audio SimpleCache, made on first use, and forces portrait
 * orientation on every activity through lifecycle callbacks.
 */
package net.cymero.wordcowpro.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.db.DaoMaster;
import net.cymero.wordcowpro.db.DaoSession;
import net.cymero.wordcowpro.db.DbOpenHelper;
import net.cymero.wordcowpro.service.LockScreenService;

import org.greenrobot.greendao.database.Database;

public class MainApp extends MultiDexApplication {
    // Daosession
    public DaoSession session;

    // Application instance
    private static MainApp instance;

    /**
     * Set in onCreate; null before it runs.
     */
    public static Context appContext;

    // sqlite data base
    public Database database;

    /**
     * The instance is used only for its class when building the start intent and checking whether
     * the service runs.
     */
    private LockScreenService lockScreenService;
    Intent lockScreenIntent;

    // The player allows one cache at a time on a folder, so every screen's audio shares this one.
    private SimpleCache audioCache;


    /**
     * replaceOldDatabases prefixes this name with 0 to 39 to find older database files.
     */
    String dbFileName = "v_wodcow_encrypted_q3.db";
    /**
     * Asset name copied into the databases folder and opened by both session initialisers.
     */
    String assetDbFileName = "40v_wodcow_encrypted_q3.db";


    /**
     * Copies the database file from assets unless it already exists
     *
     * @param databaseName - database name with extension
     * @throws IOException not able to read the database file
     */
    private void copyDatabaseFromAssets(String databaseName) throws IOException {
        // The asset is opened first, so a missing asset throws before anything is written; the
        // outer finally closes it whether or not a copy happens.
        InputStream myInput = getAssets().open(databaseName);
        File databasePath = getDatabasePath(databaseName);
        try {
            // An existing file is kept, so a changed asset under the same name never replaces it.
            if (!databasePath.exists()) {
                databasePath.getParentFile().mkdirs();
                // Written under a temporary name and renamed when complete, so a copy that fails
                // partway never stands as the database.
                File tempPath = new File(databasePath.getPath() + ".tmp");
                OutputStream myOutput = new FileOutputStream(tempPath);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                } finally {
                    myOutput.close();
                }
                if (!tempPath.renameTo(databasePath)) {
                    throw new IOException("Could not rename " + tempPath);
                }
            }
        } finally {
            myInput.close();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * This method get Application instance
     *
     * @return Application instance
     */
    public static MainApp getInstance() {
        if (appContext == null) {
            synchronized (MainApp.class) {
                if (appContext == null) {
                    instance = new MainApp();
                }
            }
        }
        return instance;
    }

    public void replaceOldDatabases() {
        try {


            // Deletes "0v_wodcow_encrypted_q3.db" through "39v_wodcow_encrypted_q3.db"; the
            // current asset's "40" prefix lies outside this range, so it survives.
            for (int i = 0; i < 40; i++) {

                // Each deletion has its own try, so one failure does not stop the rest.
                try {
                    if (getDatabasePath(i + dbFileName).exists()) {

                        Logger.d("old db list: " + appContext.databaseList());
                        deleteDatabase(i + dbFileName);
                        Logger.d("delete old db ok :" + i + dbFileName);
                    }
                }catch (Exception e){
                    Logger.d("delete old db fail :" + i + dbFileName);
                }
            }
            // Runs after the deletions; a failure here is only logged.
            copyDatabaseFromAssets(assetDbFileName);

            Logger.d("copy db ok!!");
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void initSession() {
        try {
            // A session that already exists is reused, so repeated calls open the database only
            // once.
            if (session == null) {
                MigrationHelper.DEBUG = true;
                DbOpenHelper helper = new DbOpenHelper(this, assetDbFileName, null);
                database = helper.getWritableDb();
                session = new DaoMaster(database).newSession();
            }

        } catch (Exception e) {

            Logger.d(e.getMessage());
        }
    }

    /**
     * Check if given service is running
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        // A service matches by fully qualified class name; Integer.MAX_VALUE asks for every
        // running service.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Logger.i("isMyServiceRunning?", (true) + "");
                return true;
            }
        }
        Logger.e("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * The audio cache in the "word_media" folder of the cache directory, made on the first call
     * with an evictor given maxCacheSize.
     */
    public synchronized SimpleCache getAudioCache(long maxCacheSize) {
        // synchronized, so concurrent first calls still make a single cache; maxCacheSize counts
        // only on the first call and is ignored after that.
        if (audioCache == null) {
            audioCache = new SimpleCache(new File(getCacheDir(), "word_media"), new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        }
        return audioCache;
    }

    public void initDatabase() {

        try {


            // Unlike initSession, this always replaces session and database; greenDAO's
            // DevOpenHelper drops and recreates all tables on a schema upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, assetDbFileName, null);
            database = helper.getWritableDb();


            session = new DaoMaster(database).newSession();

        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // An exception here is only printed, so the activity is still created.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Set before AppPreferences.init2 and the later steps, which may reach the app through
        // these statics.
        instance = this;
        appContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        AppPreferences.init2(instance);
        Realm.init(this);
        Logger.d("onCreate");


        FirebaseApp.initializeApp(appContext);
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


        // Fetches at most once per 60 seconds; the XML defaults apply until a fetch activates new
        // values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();

        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Asynchronous; the Boolean result is true when newly fetched values were activated.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Logger.d("firebaseRemoteConfig Config params updated" + task.getResult().booleanValue());

                        } else {
                            Logger.d("firebaseRemoteConfig Fetch failed");
                        }

                    }
                });


        // On a schema version change, Realm deletes the stored data instead of migrating it.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("realm.collection_word.db.file")
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .schemaVersion(3)
                .deleteRealmIfMigrationNeeded()
                .build();


        Realm.setDefaultConfiguration(realmConfig);


        // The asset copy must come before initSession so the session opens the copied file and not
        // a new empty one.
        replaceOldDatabases();
        initSession();//greendao session

        lockScreenService = new LockScreenService();
        lockScreenIntent = new Intent(appContext, lockScreenService.getClass());
        // Started only when the preference is on and the service is not already running; on
        // Android 8.0 and later a foreground start requires the service to call startForeground
        // promptly.
        if (!AppPreferences.getInstance().isLockScreenEnable()) {
            Logger.d("if (!GlobalMger.getInstance().isEnableLockScreen() skip lock screen");
        } else if (!isServiceRunning(lockScreenService.getClass())) {
            Logger.d("ServiceTest MainApplication startService lockScreenService");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(lockScreenIntent);

            } else
                appContext.startService(lockScreenIntent);
        } else {
            Logger.d("ServiceTest MainApplication startService lockScreenService not called");
        }


    }


}
