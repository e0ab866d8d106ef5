/* Stand-in for Realm's io.realm.RealmMigration: run by the in-memory Realm stand-in when the schema version rises. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
