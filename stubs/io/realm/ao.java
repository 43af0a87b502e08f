// Stand-in for Realm's in-memory store: RealmList under its short name, a plain ArrayList.
package io.realm;

import java.util.ArrayList;

public class ao<E extends RealmModel> extends ArrayList<E> {

    public ao() {
    }

    public boolean a(E object) {
        return add(object);
    }

    public void a(int location, E object) {
        add(location, object);
    }

    public E b(int location) {
        return get(location);
    }

    public RealmQuery<E> a() {
        return new RealmQuery<>(null, this);
    }
}
