// Stand-in for Realm's io.realm.internal.SharedRealm: the in-memory database behind one realm path
// (its tables by name and whether a write transaction is open). "Native pointers" are indices into
// a process-wide list, so the static native-style calls find their object again.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedRealm {
    static final List<Object> natives = new ArrayList<>();

    public final long nativePtr = register(this);
    final String path;
    final Map<String, Table> tables = new HashMap<>();
    public boolean inTransaction;

    public SharedRealm(String path) {
        this.path = path;
    }

    static synchronized long register(Object object) {
        natives.add(object);
        return natives.size() - 1;
    }

    static synchronized Object get(long nativePtr) {
        return natives.get((int) nativePtr);
    }

    public static boolean nativeHasTable(long nativePtr, String name) {
        return ((SharedRealm) get(nativePtr)).tables.containsKey(name);
    }

    /** Returns the table of that name, creating an empty one when it is missing. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            tables.put(name, table = new Table(this, name));
        }
        return table;
    }

    public String getPath() {
        return path;
    }

    public void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
