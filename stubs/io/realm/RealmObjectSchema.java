// Stand-in for io.realm.RealmObjectSchema: a model's table and the column indices of a field path.
package io.realm;

import io.realm.internal.Table;

public class RealmObjectSchema {
    public final Table table;

    public RealmObjectSchema(Table table) {
        this.table = table;
    }

    /**
     * The column index of each field along a path such as "workout.id", following link columns;
     * the last field must have the given type.
     */
    public long[] getColumnIndices(String path, RealmFieldType type) {
        String[] fields = path.split("\\.");
        long[] columns = new long[fields.length];
        Table table = this.table;
        for (int i = 0; i < fields.length; i++) {
            if (table == null || (columns[i] = table.getColumnIndex(fields[i])) < 0) {
                throw new IllegalArgumentException("Invalid field name: '" + path + "'.");
            }
            if (i < fields.length - 1) {
                table = table.getLinkTarget(columns[i]);
            } else if (table.getColumnType(columns[i]) != type) {
                throw new IllegalArgumentException("Field '" + path + "' is not of type " + type + ".");
            }
        }
        return columns;
    }
}
