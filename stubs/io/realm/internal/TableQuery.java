// Stand-in for Realm's io.realm.internal.TableQuery: conditions on column paths (a path follows
// link columns, e.g. "workout.id"), all of which a matching row meets. The native pointer is unused
// here.
package io.realm.internal;

import app.workout2.proxy.ProxyRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TableQuery {
    public long nativePtr;
    public boolean queryValidated = true;
    final Table table;
    final List<long[]> paths = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public TableQuery(Table table) {
        this.table = table;
    }

    public void nativeEqual(long nativePtr, long[] columns, long value) {
        paths.add(columns);
        values.add(value);
    }

    public void nativeIsNull(long nativePtr, long[] columns) {
        paths.add(columns);
        values.add(null);
    }

    public void validateQuery() {
        queryValidated = true;
    }

    public TableQuery validated() {
        validateQuery();
        return this;
    }

    /** The index of the first matching row at or after start, or -1. */
    public long nativeFind(long nativePtr, long start) {
        for (int i = (int) start; i < table.rows.size(); i++) {
            if (matches(table.rows.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public List<ProxyRow> findAll() {
        List<ProxyRow> found = new ArrayList<>();
        for (ProxyRow row : table.rows) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return found;
    }

    boolean matches(ProxyRow row) {
        for (int i = 0; i < paths.size(); i++) {
            long[] path = paths.get(i);
            ProxyRow at = row;
            // A null link on the way reads as null.
            for (int j = 0; j < path.length - 1 && at != null; j++) {
                at = (ProxyRow) at.value(path[j]);
            }
            if (!Objects.equals(at == null ? null : at.value(path[path.length - 1]), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
