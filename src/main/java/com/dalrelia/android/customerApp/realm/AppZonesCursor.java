/*
 * Static helpers that store AppZones records in the default Realm and read them all back. Any
 * exception is sent to ApplicationClass.sendLogs instead of being thrown.
 */
package com.dalrelia.android.customerApp.realm;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.models.AppZones;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class AppZonesCursor {

    public static final void addAppZones(final AppZones appZone) {
        try {
            Realm mRealm = Realm.getDefaultInstance();
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A zone is looked up by its Id primary key and inserted if it is new. An
                    // existing zone first gets its EncodedPath copied from the incoming object,
                    // and then copyToRealmOrUpdate writes the whole incoming object over it.
                    AppZones rzone = realm.where(AppZones.class).equalTo("Id", appZone.realmGet$Id()).findFirst();
                    if (rzone == null) {
                        realm.insertOrUpdate(appZone);
                    }else {
                        rzone.realmSet$EncodedPath(appZone.realmGet$EncodedPath());
                        realm.copyToRealmOrUpdate(appZone);
                    }
                }
            });
        }catch (Exception e) {
            ApplicationClass.sendLogs(e);
        }
    }


    public static final List<AppZones> getAppZones() {
        try {
            Realm mRealm = Realm.getDefaultInstance();
            RealmResults<AppZones> zones = mRealm.where(AppZones.class).findAll();
            // subList over the full range turns the query results into a List; on failure null is
            // returned, so callers must handle null.
            return zones.subList(0, zones.size());
        }catch (Exception e) {
            ApplicationClass.sendLogs(e);
            return null;
        }
    }



}
