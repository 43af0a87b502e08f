// Stand-in for Realm's in-memory store: names the store that Realm.getDefaultInstance() opens.
package io.realm;

public class RealmConfiguration {

    private final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            // Accepts a null or empty name, which Realm's builder rejects.
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
