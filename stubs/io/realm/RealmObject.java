// Stand-in for Realm's in-memory store: base class of stored objects; holds no instance fields.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public void deleteFromRealm() {
        Realm.delete(this);
    }
}
