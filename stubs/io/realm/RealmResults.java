// Stand-in for io.realm.RealmResults: a snapshot of the rows a query matched, each read as a
// managed object.
package io.realm;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;
import app.workout2.proxy.ProxyRow;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends DatabaseModel> extends AbstractList<E> {
    final BaseDatabase realm;
    final Class<E> clazz;
    final List<ProxyRow> rows;

    RealmResults(BaseDatabase realm, Class<E> clazz, List<ProxyRow> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    public static <E extends DatabaseModel> RealmResults<E> createFromTableQuery(BaseDatabase realm, TableQuery query, Class<E> clazz) {
        return new RealmResults<>(realm, clazz, query.findAll());
    }

    @Override
    public E get(int index) {
        // This stub reads the row without checking whether the realm is still open, unlike Realm,
        // whose results throw an IllegalStateException once their realm is closed.
        return realm.newObject(clazz, rows.get(index), false, Collections.<String>emptyList());
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** A copy sorted by a field's values, nulls first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String field, Sort sort) {
        Table table = realm.table(clazz);
        long column = table.getColumnIndex(field);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid field name: '" + field + "'.");
        }
        Comparator<ProxyRow> order = Comparator.comparing(row -> (Comparable) row.value(column),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<ProxyRow> sorted = new ArrayList<>(rows);
        sorted.sort(sort == Sort.ASCENDING ? order : order.reversed());
        return new RealmResults<>(realm, clazz, sorted);
    }
}
