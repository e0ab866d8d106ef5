/* Stand-in for Realm's io.realm.DynamicRealm: gives a migration the schema description the in-memory store keeps. */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
