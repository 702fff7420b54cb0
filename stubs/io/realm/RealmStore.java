/*
 * Keeps one shared store per absolute file path: open() caches it, objects() builds each class's
 * live list lazily from the parsed JSON by reflection on the model's stored fields, add() and
 * remove() edit those lists, save() writes every loaded list back and replaces the file through a
 * temporary copy, and discardChanges() drops the lists so the next read rebuilds them from the
 * last save. Unlike Realm, which keeps objects in its own binary file format, all objects here
 * live in one JSON text.
 */
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the Realm stand-in (not a Realm class): the objects of one configuration file, shared
 * by every Realm opened on it. The file is JSON: class name to an array of objects, each holding
 * the non-static, non-transient fields of the model class. Read when first opened, written at
 * each commit.
 */
final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    /** Held from beginTransaction to commit, so one thread writes at a time. */
    final ReentrantLock writeLock = new ReentrantLock();

    private final File file;
    /** The file's content as of the last commit. */
    private final JSONObject saved;
    /** The objects of each class in use, made from saved on first use. */
    private final Map<Class<?>, List<RealmObject>> live = new HashMap<>();

    private RealmStore(File file) {
        this.file = file;
        try {
            saved = file.exists() ? new JSONObject(read(file)) : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    static synchronized RealmStore open(File file) {
        String key = file.getAbsolutePath();
        RealmStore store = OPEN.get(key);
        if (store == null) {
            store = new RealmStore(file);
            OPEN.put(key, store);
        }
        return store;
    }

    /** The live list of the class's objects. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> objects(Class<E> clazz) {
        return (List<E>) (List<?>) list(clazz);
    }

    private List<RealmObject> list(Class<? extends RealmObject> clazz) {
        List<RealmObject> list = live.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            JSONArray array = saved.optJSONArray(clazz.getName());
            try {
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    RealmObject object = newObject(clazz);
                    for (Field field : fields(clazz)) {
                        Object value = json.opt(field.getName());
                        if (value != null && !(value == JSONObject.NULL && field.getType().isPrimitive())) {
                            field.set(object, fromJson(field.getType(), value));
                        }
                    }
                    object.store = this;
                    list.add(object);
                }
            } catch (JSONException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot read " + clazz.getName() + " from " + file, e);
            }
            live.put(clazz, list);
        }
        return list;
    }

    synchronized void add(RealmObject object) {
        list(object.getClass()).add(object);
        object.store = this;
    }

    synchronized void remove(RealmObject object) {
        for (Iterator<RealmObject> it = list(object.getClass()).iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
            }
        }
    }

    /** Writes the objects in use to the file. */
    synchronized void save() {
        try {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : live.entrySet()) {
                JSONArray array = new JSONArray();
                for (RealmObject object : entry.getValue()) {
                    JSONObject json = new JSONObject();
                    for (Field field : fields(entry.getKey())) {
                        Object value = field.get(object);
                        json.put(field.getName(), value == null ? JSONObject.NULL : value);
                    }
                    array.put(json);
                }
                saved.put(entry.getKey().getName(), array);
            }
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(saved.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot rename " + tmp + " to " + file);
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** Drops the changes since the last commit: objects are made again from the file's content. */
    synchronized void discardChanges() {
        live.clear();
    }

    static <E extends RealmObject> E newObject(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
        }
    }

    /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getName());
    }

    /**
     * Only String, long, int, double and boolean fields (and their boxed types) can be loaded; any
     * other type throws here, whereas Realm also stores types such as float, Date and byte arrays.
     */
    private static Object fromJson(Class<?> type, Object value) {
        if (value == JSONObject.NULL) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        throw new IllegalStateException("Field type " + type.getName() + " is not supported");
    }

    private static String read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
