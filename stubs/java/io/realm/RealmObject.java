/* Stand-in for Realm's io.realm.RealmObject: base of stored models; it has no instance fields so Gson sees only the model's own. */
package io.realm;

/**
 * Has none of the instance methods of Realm's RealmObject, such as isValid, isManaged or
 * deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
