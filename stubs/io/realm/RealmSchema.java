// Stand-in for Realm's in-memory store: the classes a store holds, looked up by simple name.
package io.realm;

import java.util.List;

public class RealmSchema {

    private final List<Class<?>> classes;

    RealmSchema(List<Class<?>> classes) {
        this.classes = classes;
    }

    public RealmObjectSchema get(String className) {
        for (Class<?> clazz : classes) {
            if (clazz.getSimpleName().equals(className)) {
                return new RealmObjectSchema(clazz);
            }
        }
        return null;
    }
}
