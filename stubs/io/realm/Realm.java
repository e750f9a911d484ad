// Stand-in for io.realm.Realm: an in-memory database
// shared by every instance opened with the same configuration path in this process. Each
// getInstance counts as an open and each close as a close; a realm with no opens left is closed
// until it is opened again, and its data stays.
package io.realm;

import android.content.Context;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;
import app.workout2.proxy.ObjectProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Realm extends BaseDatabase {
    static Context applicationContext;
    static RealmConfiguration defaultConfiguration;
    static final Map<String, Realm> instances = new HashMap<>();

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static void init(Context context) {
        applicationContext = context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = instances.get(configuration.path);
        if (realm == null) {
            instances.put(configuration.path, realm = new Realm(configuration));
        }
        realm.openCount++;
        return realm;
    }

    /** Inside a transaction only; throws for a model with a primary key. */
    public <E extends DatabaseModel> E createObject(Class<E> clazz) {
        return createObjectInternal(clazz, true, Collections.<String>emptyList());
    }

    /** Inside a transaction only; throws when the primary key value is already stored. */
    public <E extends DatabaseModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return createObjectInternal(clazz, primaryKeyValue, true, Collections.<String>emptyList());
    }

    public <E extends DatabaseModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends DatabaseModel> E copyToRealm(E object) {
        checkIfValid();
        return configuration.mediator.copyOrUpdate(this, object, false, new HashMap<DatabaseModel, ObjectProxy>());
    }
}
