// Stand-in for Realm's io.realm.internal.Table: typed, nullable columns (a link column holds a
// reference to a row of its target table) and rows kept as objects, so a row's index is its current
// position. An optional primary key column refuses duplicate values.
package io.realm.internal;

import app.workout2.proxy.ProxyRow;
import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table {
    public final long nativePtr = SharedRealm.register(this);
    public final SharedRealm sharedRealm;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<RealmFieldType> types = new ArrayList<>();
    final List<Boolean> nullables = new ArrayList<>();
    final List<Table> targets = new ArrayList<>();
    public final List<ProxyRow> rows = new ArrayList<>();
    long primaryKey = -1;

    Table(SharedRealm sharedRealm, String name) {
        this.sharedRealm = sharedRealm;
        this.name = name;
    }

    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        names.add(name);
        types.add(type);
        nullables.add(nullable);
        targets.add(null);
        return names.size() - 1;
    }

    public long nativeAddColumnLink(long nativePtr, int type, String name, long targetTablePtr) {
        long column = addColumn(RealmFieldType.values()[type], name, true);
        targets.set((int) column, (Table) SharedRealm.get(targetTablePtr));
        return column;
    }

    /** An empty name means no primary key. */
    public void setPrimaryKey(String field) {
        primaryKey = getColumnIndex(field);
    }

    public String getName() {
        return name;
    }

    public long getColumnCount() {
        return names.size();
    }

    public String getColumnName(long column) {
        return names.get((int) column);
    }

    public long getColumnIndex(String field) {
        return names.indexOf(field);
    }

    public RealmFieldType getColumnType(long column) {
        return types.get((int) column);
    }

    public boolean isColumnNullable(long column) {
        return nullables.get((int) column);
    }

    public Table getLinkTarget(long column) {
        return targets.get((int) column);
    }

    public boolean nativeHasSameSchema(long nativePtr, long otherPtr) {
        Table table = (Table) SharedRealm.get(nativePtr);
        Table other = (Table) SharedRealm.get(otherPtr);
        return table.names.equals(other.names) && table.types.equals(other.types);
    }

    /** Nothing to check: an in-memory table stays valid while the process runs. */
    public void checkIfValid() {
    }

    public TableQuery where() {
        return new TableQuery(this);
    }

    /**
     * Adds a row inside the open transaction, with null in nullable columns and 0 or false in the
     * others. With a primary key column the key must be given and be new.
     */
    public ProxyRow addRow(Object primaryKeyValue) {
        sharedRealm.checkInTransaction();
        Object[] values = new Object[names.size()];
        for (int i = 0; i < values.length; i++) {
            if (!nullables.get(i)) {
                values[i] = types.get(i) == RealmFieldType.BOOLEAN ? (Object) false : (Object) 0L;
            }
        }
        if (primaryKey >= 0) {
            if (primaryKeyValue == null) {
                throw new IllegalArgumentException("'" + name + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
            }
            Long key = ((Number) primaryKeyValue).longValue();
            for (ProxyRow row : rows) {
                if (key.equals(row.value(primaryKey))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                }
            }
            values[(int) primaryKey] = key;
        }
        ProxyRow row = new ProxyRow(this, values);
        rows.add(row);
        return row;
    }

    /** Removes the row and sets every link to it, in any table of the realm, to null. */
    public void removeRow(ProxyRow row) {
        sharedRealm.checkInTransaction();
        rows.remove(row);
        for (Table table : sharedRealm.tables.values()) {
            for (int column = 0; column < table.targets.size(); column++) {
                if (table.targets.get(column) == this) {
                    for (ProxyRow other : table.rows) {
                        if (other.value(column) == row) {
                            other.set(column, null);
                        }
                    }
                }
            }
        }
    }

    public void setNull(long column, long row, boolean isDefault) {
        rows.get((int) row).set(column, null);
    }

    public void setString(long column, long row, String value, boolean isDefault) {
        rows.get((int) row).set(column, value);
    }

    public void setLong(long column, long row, long value, boolean isDefault) {
        rows.get((int) row).set(column, value);
    }

    public static void nativeSetLink(long nativePtr, long column, long row, long targetRow, boolean isDefault) {
        Table table = (Table) SharedRealm.get(nativePtr);
        table.rows.get((int) row).set(column, table.getLinkTarget(column).rows.get((int) targetRow));
    }
}
