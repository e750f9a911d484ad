// Stand-in for io.realm.RealmSchema (a realm's field `f`): the object schema of each model class.
package io.realm;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;

public class RealmSchema {
    final BaseDatabase realm;

    public RealmSchema(BaseDatabase realm) {
        this.realm = realm;
    }

    public RealmObjectSchema b(Class<? extends DatabaseModel> clazz) {
        return new RealmObjectSchema(realm.table(clazz));
    }
}
