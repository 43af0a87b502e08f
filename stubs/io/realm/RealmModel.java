// Stand-in for Realm's in-memory store: marker interface of every stored class.
package io.realm;

public interface RealmModel {
}
