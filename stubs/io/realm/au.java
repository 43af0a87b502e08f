// Stand-in for Realm's in-memory store: RealmResults under its short name, the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class au<E extends RealmModel> extends ArrayList<E> {

    au(Collection<E> found) {
        super(found);
    }

    public E a(int location) {
        return get(location);
    }

    public E c() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean f() {
        if (isEmpty()) {
            return false;
        }
        for (E object : this) {
            Realm.delete(object);
        }
        clear();
        return true;
    }
}
