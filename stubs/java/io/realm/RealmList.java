/* Stand-in for Realm's io.realm.RealmList: a list of models (used as a field type only). */
package io.realm;

import java.util.ArrayList;

/**
 * Extends ArrayList, whereas Realm's RealmList extends AbstractList and implements
 * OrderedRealmCollection.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
