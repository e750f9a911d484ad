// Stand-in for io.realm.internal.ColumnInfo: a model's column indices by field name.
package app.workout2.proxy;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;

import java.util.Map;

/**
 * Column lookups fail with a migration error when the column is absent; copyFrom shares the
 * other's index map.
 */
public abstract class ColumnInfoBase implements Cloneable {
    public Map<String, Long> indices;

    public long getValidColumnIndex(String path, Table table, String className, String columnName) {
        long index = table.getColumnIndex(columnName);
        if (index < 0) {
            throw new RealmMigrationNeededException(path, "Field '" + columnName + "' not found for type " + className);
        }
        return index;
    }

    public ColumnInfoBase cloneColumnInfo() {
        try {
            return (ColumnInfoBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void copyFrom(ColumnInfoBase other) {
        indices = other.indices;
    }
}
