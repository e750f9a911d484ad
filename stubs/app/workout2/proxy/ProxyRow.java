// Stand-in for io.realm.internal.Row: one row of a table. Its index is its current position in
// the table (-1 once deleted); a link column holds the linked row itself.
package app.workout2.proxy;

import io.realm.internal.Table;

import java.util.Date;

public class ProxyRow {
    final Table table;
    final Object[] values;

    public ProxyRow(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return table.rows.indexOf(this);
    }

    public Object value(long column) {
        return values[(int) column];
    }

    /** Writes a value inside the open transaction; null only into a nullable column. */
    public void set(long column, Object value) {
        table.sharedRealm.checkInTransaction();
        if (value == null && !table.isColumnNullable(column)) {
            throw new IllegalArgumentException("Field '" + table.getColumnName(column) + "' is not nullable.");
        }
        values[(int) column] = value;
    }

    public boolean isNull(long column) {
        return values[(int) column] == null;
    }

    public void setNull(long column) {
        set(column, null);
    }

    public String getString(long column) {
        return (String) values[(int) column];
    }

    public void setString(long column, String value) {
        set(column, value);
    }

    public long getLong(long column) {
        return (Long) values[(int) column];
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public boolean getBoolean(long column) {
        return (Boolean) values[(int) column];
    }

    public void setBoolean(long column, boolean value) {
        set(column, value);
    }

    public Date getDate(long column) {
        return (Date) values[(int) column];
    }

    public void setDate(long column, Date value) {
        set(column, value);
    }

    /** The index of the linked row in the link's target table. */
    public long getLink(long column) {
        return ((ProxyRow) values[(int) column]).getIndex();
    }

    public void setLink(long column, long targetRow) {
        set(column, table.getLinkTarget(column).rows.get((int) targetRow));
    }

    public void nullifyLink(long column) {
        set(column, null);
    }
}
