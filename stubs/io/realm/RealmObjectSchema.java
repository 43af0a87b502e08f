// Stand-in for Realm's in-memory store: one stored class, with its @PrimaryKey field if any.
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {

    private final Class<?> clazz;

    RealmObjectSchema(Class<?> clazz) {
        this.clazz = clazz;
    }

    public boolean hasPrimaryKey() {
        return Realm.primaryKey(clazz) != null;
    }

    public String getPrimaryKey() {
        Field key = Realm.primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key");
        }
        return key.getName();
    }
}
