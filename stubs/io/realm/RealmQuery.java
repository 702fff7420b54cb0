package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (io.realm, not served here), with the scrambled member names
 * the files call, plus findAll(). Conditions are checked against the stored objects when the
 * query runs.
 */
public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private long limit = Long.MAX_VALUE;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** equalTo(String, String). */
    public RealmQuery<E> f(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** limit(long). */
    public RealmQuery<E> q(long limit) {
        this.limit = limit;
        return this;
    }

    /** findFirst(): the first match, or null. */
    public E j() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * findFirstAsync(): the first match (or, when none, an object that is not valid), which is
     * not loaded until the main looper runs; then its change listeners are called.
     */
    public E k() {
        E found = j();
        final E result = found != null ? found : RealmStore.newObject(clazz);
        result.valid = found != null;
        result.loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.loaded();
            }
        });
        return result;
    }

    /** count(). */
    public long a() {
        return findAll().size();
    }

    /** All matches, in the order they were stored (a copy the caller may sort). */
    public List<E> findAll() {
        List<E> result = new ArrayList<>();
        synchronized (store) {
            for (E object : store.objects(clazz)) {
                if (result.size() >= limit) {
                    break;
                }
                if (matches(object)) {
                    result.add(object);
                }
            }
        }
        return result;
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
