package io.realm;

/**
 * Stand-in for Realm's RealmChangeListener (io.realm, not served here): told when an object
 * found with RealmQuery.findFirstAsync() has loaded.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
