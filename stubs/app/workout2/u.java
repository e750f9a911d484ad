// Stand-in for io.realm.RealmResults (keeps the files' name u): a snapshot of the rows a query
// matched, each read as a managed object.
package app.workout2;

import app.workout2.proxy.ProxyRow;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class u<E extends DatabaseModel> extends AbstractList<E> {
    final BaseDatabase realm;
    final Class<E> clazz;
    final List<ProxyRow> rows;

    u(BaseDatabase realm, Class<E> clazz, List<ProxyRow> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    public static <E extends DatabaseModel> u<E> d(BaseDatabase realm, TableQuery query, Class<E> clazz) {
        return new u<>(realm, clazz, query.findAll());
    }

    @Override
    public E get(int index) {
        return realm.newObject(clazz, rows.get(index), false, Collections.<String>emptyList());
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** A copy sorted by a field's values, nulls first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public u<E> o(String field, v sort) {
        Table table = realm.table(clazz);
        long column = table.getColumnIndex(field);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid field name: '" + field + "'.");
        }
        Comparator<ProxyRow> order = Comparator.comparing(row -> (Comparable) row.value(column),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<ProxyRow> sorted = new ArrayList<>(rows);
        sorted.sort(sort == v.ASCENDING ? order : order.reversed());
        return new u<>(realm, clazz, sorted);
    }
}
