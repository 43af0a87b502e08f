// Stand-in for Realm's in-memory store: equalTo conditions on field names, joined by or().
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final List<E> source;
    /** Each group holds field/value pairs that must all match; an object matches if any group does. */
    private final List<List<Object[]>> groups = new ArrayList<>();

    RealmQuery(Realm realm, List<E> source) {
        this.realm = realm;
        // The source is copied here, so later stored objects are missed; Realm reads the store
        // when the query runs.
        this.source = new ArrayList<>(source);
        groups.add(new ArrayList<Object[]>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Object[]>());
        return this;
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : source) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        for (E object : source) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        groups.get(groups.size() - 1).add(new Object[]{fieldName, value});
        return this;
    }

    private boolean matches(E object) {
        for (List<Object[]> group : groups) {
            boolean all = true;
            for (Object[] condition : group) {
                // An unknown field throws only once an object is tested; Realm throws in equalTo
                // itself.
                if (!equal(Realm.value(object, (String) condition[0]), condition[1])) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean equal(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return wanted == null ? stored == null : wanted.equals(stored);
    }
}
