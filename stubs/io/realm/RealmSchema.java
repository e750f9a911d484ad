// Stand-in for io.realm.RealmSchema (a realm's field `schema`): the object schema of each model class.
package io.realm;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;

public class RealmSchema {
    final BaseDatabase realm;

    public RealmSchema(BaseDatabase realm) {
        this.realm = realm;
    }

    public RealmObjectSchema getSchemaForClass(Class<? extends DatabaseModel> clazz) {
        return new RealmObjectSchema(realm.table(clazz));
    }
}
