package io.realm;

/**
 * Stand-in for Realm's RealmConfiguration (io.realm, not served here), under the scrambled name
 * the files call it by. It names the file, under the app's files folder, that holds the objects.
 */
public class r {

    final String name;

    private r(String name) {
        this.name = name;
    }

    /**
     * RealmConfiguration.Builder. The stand-in's store is schemaless JSON with no UI-thread
     * rules, so the schema version, the migration policy and the UI-thread flags are taken and
     * have no effect.
     */
    public static class a_2 {

        private String name = "default.realm";

        /** name(String): the file name. */
        public a_2 f(String name) {
            this.name = name;
            return this;
        }

        /** allowWritesOnUiThread(boolean). */
        public a_2 b(boolean allow) {
            return this;
        }

        /** allowQueriesOnUiThread(boolean). */
        public a_2 a(boolean allow) {
            return this;
        }

        /** schemaVersion(long). */
        public a_2 g(long schemaVersion) {
            return this;
        }

        /** deleteRealmIfMigrationNeeded(). */
        public a_2 d() {
            return this;
        }

        /** build(). */
        public r c() {
            return new r(name);
        }
    }
}
