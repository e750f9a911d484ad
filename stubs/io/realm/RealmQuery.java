// Stand-in for io.realm.RealmQuery (the files' `t`): equality conditions on integer field paths,
// then the first match, all matches or the largest value of a field.
package io.realm;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;
import app.workout2.proxy.ProxyRow;
import app.workout2.u;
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
        schema = realm.f.b(clazz);
        query = schema.b.a();
    }

    public RealmQuery<E> equalTo(String field, long value) {
        query.nativeEqual(query.d, schema.a(field, RealmFieldType.INTEGER), value);
        return this;
    }

    public E findFirst() {
        long row = query.nativeFind(query.d, 0);
        return row < 0 ? null : realm.get(clazz, null, row);
    }

    public u<E> findAll() {
        return u.d(realm, query, clazz);
    }

    /** The largest value of an integer field among the matches, or null when nothing matches. */
    public Number max(String field) {
        long column = schema.a(field, RealmFieldType.INTEGER)[0];
        Long max = null;
        for (ProxyRow row : query.findAll()) {
            if (max == null || row.getLong(column) > max) {
                max = row.getLong(column);
            }
        }
        return max;
    }
}
