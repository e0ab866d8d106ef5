/*
 * Upgrades the on-device Realm schema step by step. Version 0 gets the AppZones table, with a
 * String primary key Id and String fields. Version 1 gains two more String fields.
 */
package com.dalrelia.android.customerApp.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmMigrations implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            schema.create("AppZones")
                    .addField("Id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("TenantId", String.class)
                    .addField("Name" , String.class)
                    .addField("EncodedPath", String.class)
                    .addField("MaximumDistance", String.class)
                    .addField("DriverETACap", String.class)
                    .addField("DriverETAUnavailable", String.class)
                    .addField("VisibleDriverSetting", String.class);
            // Incrementing lets one call chain into the next step, so a version-0 database gets
            // both the table and the two new fields in one migration.
            oldVersion++;
        }
        // A database already at version 1 skips table creation and only gains LeadTime and
        // TimeMultiplier.
        if (oldVersion == 1) {
            schema.get("AppZones")
                    .addField("LeadTime", String.class)
                    .addField("TimeMultiplier", String.class);
        }
    }
}
