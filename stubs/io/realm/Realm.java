// Stand-in for Realm's in-memory store: one store per process, kept in memory, with transactions.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The stores by configuration name, each holding its objects by class in the order they were stored. */
    private static final Map<String, Map<Class<?>, List<Object>>> stores = new LinkedHashMap<>();
    private static final Map<String, Realm> instances = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration("default.realm");

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> tables;
    private int openCount;
    /** Taken at beginTransaction and put back if executeTransaction fails: the tables and each stored object's fields. */
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Map<Field, Object>> savedFields;
    private Map<List<Object>, List<Object>> savedLists;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        Map<Class<?>, List<Object>> store = stores.get(configuration.getName());
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(configuration.getName(), store);
        }
        tables = store;
    }

    /**
     * Empty here; Realm's init loads its native library and sets a default configuration.
     */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the store of the default configuration; every call must be matched by a close(). */
    public static synchronized Realm getDefaultInstance() {
        // A default configuration always exists here, so this works without init; Realm throws
        // IllegalStateException when init was never called.
        Realm realm = instances.get(defaultConfiguration.getName());
        if (realm == null || realm.isClosed()) {
            realm = new Realm(defaultConfiguration);
            instances.put(defaultConfiguration.getName(), realm);
        }
        realm.openCount++;
        return realm;
    }

    public void close() {
        synchronized (Realm.class) {
            if (openCount > 0) {
                openCount--;
            }
        }
    }

    public boolean isClosed() {
        synchronized (Realm.class) {
            return openCount == 0;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        // Gives the configuration name; Realm gives the absolute path of the store's file.
        return configuration.getName();
    }

    public RealmSchema getSchema() {
        return new RealmSchema(storedClasses());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        return new RealmQuery<>(this, rows(clazz));
    }

    /** Stores the object and every stored-class object it reaches; one with the same primary key replaces the stored one. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // Unlike Realm, this needs no open transaction, returns the object itself rather than a
        // managed copy, and replaces a stored object with the same primary key where Realm throws
        // instead.
        synchronized (Realm.class) {
            store(object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        }
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            // Realm throws here for a class with a primary key; this stub creates it anyway.
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public void beginTransaction() {
        synchronized (Realm.class) {
            // A nested call is ignored here and keeps the first snapshot; Realm throws
            // IllegalStateException when already in a write transaction.
            if (savedTables != null) {
                return;
            }
            savedTables = new LinkedHashMap<>();
            savedFields = new IdentityHashMap<>();
            savedLists = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object object : table.getValue()) {
                    Map<Field, Object> values = new LinkedHashMap<>();
                    for (Field field : fields(object.getClass())) {
                        Object value = get(field, object);
                        values.put(field, value);
                        if (value instanceof List) {
                            savedLists.put((List<Object>) value, new ArrayList<>((List<Object>) value));
                        }
                    }
                    savedFields.put(object, values);
                }
            }
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            savedTables = null;
            savedFields = null;
            savedLists = null;
        }
    }

    /** Runs the transaction and commits it; if it throws, the store goes back to its state at the start and the exception is passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void cancelTransaction() {
        synchronized (Realm.class) {
            if (savedTables == null) {
                return;
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Map<Field, Object>> object : savedFields.entrySet()) {
                for (Map.Entry<Field, Object> value : object.getValue().entrySet()) {
                    set(value.getKey(), object.getKey(), value.getValue());
                }
            }
            for (Map.Entry<List<Object>, List<Object>> list : savedLists.entrySet()) {
                list.getKey().clear();
                list.getKey().addAll(list.getValue());
            }
            savedTables = null;
            savedFields = null;
            savedLists = null;
        }
    }

    private <E> List<E> rows(Class<E> clazz) {
        synchronized (Realm.class) {
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private List<Class<?>> storedClasses() {
        synchronized (Realm.class) {
            return new ArrayList<>(tables.keySet());
        }
    }

    /** Adds the object to its class's table, gives its null lists empty ones, and stores what it links to. */
    private void store(Object object, Set<Object> seen) {
        if (!(object instanceof RealmModel) || !seen.add(object)) {
            return;
        }
        List<Object> table = table(object.getClass());
        if (indexOfSame(table, object) < 0) {
            int sameKey = indexOfKey(table, object);
            if (sameKey >= 0) {
                table.set(sameKey, object);
            } else {
                table.add(object);
            }
        }
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (List.class.isAssignableFrom(field.getType())) {
                if (value == null) {
                    try {
                        value = field.getType().getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    set(field, object, value);
                }
                for (Object item : new ArrayList<>((List<?>) value)) {
                    store(item, seen);
                }
            } else {
                store(value, seen);
            }
        }
    }

    /** Removes the object from whichever store holds it. */
    static synchronized void delete(Object object) {
        for (Map<Class<?>, List<Object>> store : stores.values()) {
            List<Object> table = store.get(object.getClass());
            int at = table == null ? -1 : indexOfSame(table, object);
            if (at >= 0) {
                table.remove(at);
            }
        }
    }

    private static int indexOfSame(List<Object> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfKey(List<Object> table, Object object) {
        Field key = primaryKey(object.getClass());
        Object value = key == null ? null : get(key, object);
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < table.size(); i++) {
            if (value.equals(get(key, table.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The value of the named field, as a query compares it. */
    static Object value(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + object.getClass().getSimpleName());
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
