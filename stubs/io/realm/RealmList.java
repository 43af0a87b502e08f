// Stand-in for Realm's in-memory store: a list of stored objects, a plain ArrayList.
package io.realm;

public class RealmList<E extends RealmModel> extends ao<E> {

    public RealmList() {
    }
}
