/* Stand-in for Realm's io.realm.RealmConfiguration: names an in-memory store and its schema version and migration. */
package io.realm;

public class RealmConfiguration {
    /**
     * Always this name here, while the library's Builder also has name(String) to choose the file.
     */
    final String name = "default.realm";
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder b) {
        schemaVersion = b.schemaVersion;
        migration = b.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (!Realm.initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher");
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
