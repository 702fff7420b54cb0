package io.realm;

/**
 * Stand-in for Realm's RealmConfiguration (io.realm, not served here). It names the file, under the app's files folder, that holds the objects.
 */
public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    /**
     * The stand-in's store is schemaless JSON with no UI-thread
     * rules, so the schema version, the migration policy and the UI-thread flags are taken and
     * have no effect.
     */
    public static class Builder {

        private String name = "default.realm";

        /** The file name. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
