// Stand-in for Realm's in-memory store: Realm under its short name.
package io.realm;

public class ak extends Realm {

    public interface a_2 {
        void execute(ak realm);
    }

    ak(RealmConfiguration configuration) {
        super(configuration);
    }

    public static ak m() {
        return (ak) getDefaultInstance();
    }

    public <E extends RealmModel> E a(Class<E> clazz) {
        return createObject(clazz);
    }
}
