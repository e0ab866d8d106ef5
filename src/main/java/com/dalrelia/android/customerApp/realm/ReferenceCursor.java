/*
 * Static helpers over the BookingValidations Realm table, keyed by ClientReferenceId, that store
 * one Value per reference and read it back. Adding inserts a new record or replaces the Value of
 * an existing one. Every write runs inside a transaction on the default Realm instance.
 */
package com.dalrelia.android.customerApp.realm;

import com.dalrelia.android.customerApp.models.BookingValidations;

import io.realm.Realm;

public class ReferenceCursor {

    /**
     * Uses manual begin and commit: an existing record only gets its Value replaced, otherwise the
     * whole object is inserted.
     */
    public static final void addNewReference(String clientReferenceId, BookingValidations value) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        BookingValidations validations = mRealm.where(BookingValidations.class).equalTo("ClientReferenceId", value.realmGet$ClientReferenceId()).findFirst();
        if (validations != null) {
            validations.realmSet$Value(value.realmGet$Value());
            mRealm.insertOrUpdate(validations);
        }else {
            mRealm.insertOrUpdate(value);
        }
        mRealm.commitTransaction();
    }

    public static final void addReference(final BookingValidations value) {
        Realm mRealm = Realm.getDefaultInstance();
        // executeTransaction commits when execute returns and cancels the transaction if it
        // throws.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BookingValidations validations = realm.where(BookingValidations.class).equalTo("ClientReferenceId", value.realmGet$ClientReferenceId()).findFirst();
                if (validations == null) {
                    realm.insertOrUpdate(value);
                }else {
                    validations.realmSet$Value(value.realmGet$Value());
                    realm.insertOrUpdate(validations);
                }
            }
        });
    }

    public static final String getReferenceById(String clientReferenceId) {
        Realm mRealm = Realm.getDefaultInstance();
        // Reading needs no transaction; the result is the stored Value, or null when no record has
        // this ClientReferenceId.
        BookingValidations validations = mRealm.where(BookingValidations.class).equalTo("ClientReferenceId", clientReferenceId).findFirst();
        if (validations != null) {
            return validations.realmGet$Value();
        }else {
            return null;
        }
    }

    public static final void updateReferenceById(String clientReferenceId, String value) {
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        // A record with this ClientReferenceId must already exist, because the result of findFirst
        // is used directly.
        BookingValidations validations = mRealm.where(BookingValidations.class).equalTo("ClientReferenceId", clientReferenceId).findFirst();
        validations.realmSet$Value(value);
        mRealm.insertOrUpdate(validations);
        mRealm.commitTransaction();
    }

}
