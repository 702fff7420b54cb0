package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm (io.realm, not served here). Each configuration's objects live in a JSON
 * file under the app's files folder (see RealmStore), shared by every instance opened on that
 * file, read when first opened and written at each commit, so the lists survive a restart.
 * Readable names where the files also use them; the rest keep the scrambled names they call.
 */
public class Realm {

    private static Context context;
    private static r defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** init(Context): must come first. */
    public static void Y(Context context) {
        Realm.context = context.getApplicationContext();
    }

    /** setDefaultConfiguration(RealmConfiguration). */
    public static void a0(r configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (context == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.Y(context) and Realm.a0(configuration) first");
        }
        return new Realm(RealmStore.open(new File(context.getFilesDir(), defaultConfiguration.name)));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** A new object of the class, stored at the next commit; its fields are set afterwards. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object = RealmStore.newObject(clazz);
        store.add(object);
        return object;
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    /** commitTransaction(): writes the file. */
    public void f() {
        try {
            store.save();
        } finally {
            store.writeLock.unlock();
        }
    }

    /** executeTransaction(Transaction): the changes are committed, or dropped if it throws. */
    public void R(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.discardChanges();
            store.writeLock.unlock();
            throw e;
        }
        f();
    }

    /** Nothing to release: the store stays shared and every commit is already written. */
    public void close() {
    }

    public interface Transaction {

        void execute(Realm realm);
    }
}
