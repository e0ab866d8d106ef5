/* Stand-in for Realm's io.realm.RealmResults: the rows a query of the in-memory Realm stand-in found, in insertion order. */
package io.realm;

import java.util.ArrayList;

/**
 * Accepts add and other changes, unlike Realm's RealmResults, whose add throws
 * UnsupportedOperationException.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }
}
