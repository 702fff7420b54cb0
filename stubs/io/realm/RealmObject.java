package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmObject (io.realm, not served here): the base of the model classes.
 * Their non-static, non-transient fields are what the store keeps.
 */
public abstract class RealmObject {

    /** The store holding this object, or null before it is stored. */
    transient RealmStore store;
    transient boolean valid = true;
    /** True while a RealmQuery.findFirstAsync() result has not loaded yet. */
    transient boolean loading;
    private final transient List<RealmChangeListener<?>> listeners = new ArrayList<>();

    /** Removes the object; the commit of the running transaction writes the file. */
    public final void deleteFromRealm() {
        // An object that is in no store is only marked not valid here, while Realm throws for an
        // unmanaged object.
        if (store != null) {
            store.remove(this);
        }
        valid = false;
    }

    /** The listener is called once, when the object from RealmQuery.findFirstAsync() has loaded. */
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners.add(listener);
    }

    public final boolean isLoaded() {
        return !loading;
    }

    /** False once deleted, and for a findFirstAsync() result that found nothing. */
    public final boolean isValid() {
        return valid;
    }

    @SuppressWarnings("unchecked")
    void loaded() {
        loading = false;
        List<RealmChangeListener<?>> called = new ArrayList<>(listeners);
        listeners.clear();
        for (RealmChangeListener<?> listener : called) {
            ((RealmChangeListener<RealmObject>) listener).onChange(this);
        }
    }
}
