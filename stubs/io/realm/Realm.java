package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm (io.realm, not served here). Each configuration's objects live in a JSON
 * file under the app's files folder (see RealmStore), shared by every instance opened on that
 * file, read when first opened and written at each commit, so the lists survive a restart.
 */
public class Realm {

    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Must come first. */
    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (context == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(context) and Realm.setDefaultConfiguration(configuration) first");
        }
        return new Realm(RealmStore.open(new File(context.getFilesDir(), defaultConfiguration.name)));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** A new object of the class, stored at the next commit; its fields are set afterwards. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // No transaction is required here, while Realm throws when this is called outside one.
        E object = RealmStore.newObject(clazz);
        store.add(object);
        return object;
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    /** Writes the file. */
    public void commitTransaction() {
        try {
            store.save();
        } finally {
            store.writeLock.unlock();
        }
    }

    /** The changes are committed, or dropped if it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.discardChanges();
            store.writeLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    /** Nothing to release: the store stays shared and every commit is already written. */
    public void close() {
    }

    public interface Transaction {

        void execute(Realm realm);
    }
}
