package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (io.realm, not served here). Conditions are checked against the stored objects when the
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

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // There is no range check here, while Realm throws for a limit below 1.
        this.limit = limit;
        return this;
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * The first match (or, when none, an object that is not valid), which is
     * not loaded until the main looper runs; then its change listeners are called.
     */
    public E findFirstAsync() {
        E found = findFirst();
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

    public long count() {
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
