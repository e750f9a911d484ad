// Stand-in for io.realm.RealmQuery: equality conditions on integer field paths,
// then the first match, all matches or the largest value of a field.
package io.realm;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;
import app.workout2.proxy.ProxyRow;
import io.realm.internal.TableQuery;

public class RealmQuery<E extends DatabaseModel> {
    final BaseDatabase realm;
    final Class<E> clazz;
    final RealmObjectSchema schema;
    final TableQuery query;

    public RealmQuery(BaseDatabase realm, Class<E> clazz) {
        realm.checkIfValid();
        this.realm = realm;
        this.clazz = clazz;
        schema = realm.schema.getSchemaForClass(clazz);
        query = schema.table.where();
    }

    public RealmQuery<E> equalTo(String field, long value) {
        query.nativeEqual(query.nativePtr, schema.getColumnIndices(field, RealmFieldType.INTEGER), value);
        return this;
    }

    public E findFirst() {
        long row = query.nativeFind(query.nativePtr, 0);
        return row < 0 ? null : realm.get(clazz, null, row);
    }

    public RealmResults<E> findAll() {
        return RealmResults.createFromTableQuery(realm, query, clazz);
    }

    /** The largest value of an integer field among the matches, or null when nothing matches. */
    public Number max(String field) {
        long column = schema.getColumnIndices(field, RealmFieldType.INTEGER)[0];
        Long max = null;
        for (ProxyRow row : query.findAll()) {
            if (max == null || row.getLong(column) > max) {
                max = row.getLong(column);
            }
        }
        return max;
    }
}
