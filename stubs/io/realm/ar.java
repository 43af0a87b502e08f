// Stand-in for Realm's in-memory store: RealmObject under its short name.
package io.realm;

public abstract class ar extends RealmObject {
}
