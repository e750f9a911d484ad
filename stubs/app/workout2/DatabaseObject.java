// Stand-in for io.realm.RealmObject, the models' base class.
package app.workout2;

import app.workout2.proxy.ObjectProxy;

public abstract class DatabaseObject implements DatabaseModel {

    /** An unmanaged object is always valid; a managed one while its realm is open and its row exists. */
    public static boolean isValid(DatabaseModel object) {
        if (!(object instanceof ObjectProxy)) {
            return true;
        }
        RealmProxyState state = ((ObjectProxy) object).getProxyState();
        return !state.realm.isClosed() && state.row.getIndex() >= 0;
    }

    /** Removes this managed object's row, inside a transaction. */
    public final void deleteFromRealm() {
        if (!(this instanceof ObjectProxy)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmProxyState state = ((ObjectProxy) this).getProxyState();
        state.realm.checkIfValid();
        state.row.getTable().removeRow(state.row);
    }
}
