// Stand-in for Realm's in-memory store: the objects a query found.
package io.realm;

import java.util.Collection;

public class RealmResults<E extends RealmModel> extends au<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    public E first() {
        return c();
    }

    public boolean deleteAllFromRealm() {
        return f();
    }
}
