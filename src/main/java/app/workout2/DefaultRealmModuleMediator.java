/*
 * Dispatches schema work by model class. Each method tests the class, or the object's type,
 * against Workout, WorkoutSet and SessionRecord in turn and hands off to the matching proxy's
 * static method; anything else gets the IllegalArgumentException from notInSchema. newInstance
 * makes empty proxies that fill themselves from the realm's thread context. copyOrUpdate and
 * createDetachedCopy pass the caller's cache on to the proxy.
 */
package app.workout2;

import app.workout.SessionRecord;
import app.workout.Workout;
import app.workout.WorkoutSet;
import app.workout2.proxy.ColumnInfoBase;
import app.workout2.proxy.ObjectProxy;
import io.realm.Realm;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Maps each model class to its proxy: the tables, the managed instances and the copies the realm
 * asks for. Workout comes first so its table exists before WorkoutSet's link to it is checked.
 */
@SuppressWarnings("unchecked")
public class DefaultRealmModuleMediator {

    public List<Class<? extends DatabaseModel>> getModelClasses() {
        // Arrays.asList gives a fixed-size list: callers can read it but cannot add or remove
        // classes.
        return Arrays.<Class<? extends DatabaseModel>>asList(Workout.class, WorkoutSet.class, SessionRecord.class);
    }

    public Table createTable(Class<? extends DatabaseModel> clazz, SharedRealm sharedRealm) {
        // Classes are compared by identity, so only the three exact model classes match; a
        // subclass, such as a proxy class, reaches notInSchema.
        if (clazz == Workout.class) {
            return WorkoutProxy.createTable(sharedRealm);
        }
        if (clazz == WorkoutSet.class) {
            return WorkoutItemProxy.createTable(sharedRealm);
        }
        if (clazz == SessionRecord.class) {
            return SessionRecordProxy.createTable(sharedRealm);
        }
        throw notInSchema(clazz);
    }

    public ColumnInfoBase validateTable(Class<? extends DatabaseModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (clazz == Workout.class) {
            return WorkoutProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz == WorkoutSet.class) {
            return WorkoutItemProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz == SessionRecord.class) {
            return SessionRecordProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        throw notInSchema(clazz);
    }

    public String getTableName(Class<? extends DatabaseModel> clazz) {
        if (clazz == Workout.class) {
            return WorkoutProxy.getTableName();
        }
        if (clazz == WorkoutSet.class) {
            return WorkoutItemProxy.getTableName();
        }
        if (clazz == SessionRecord.class) {
            return SessionRecordProxy.getTableName();
        }
        throw notInSchema(clazz);
    }

    /**
     * A new proxy; it takes its realm, row and column indices from the thread context the realm
     * has set.
     */
    public <E extends DatabaseModel> E newInstance(Class<E> clazz) {
        if (clazz == Workout.class) {
            // clazz.cast checks the new proxy against the requested class; it passes because each
            // proxy extends its model class, as SessionRecordProxy does.
            return clazz.cast(new WorkoutProxy());
        }
        if (clazz == WorkoutSet.class) {
            return clazz.cast(new WorkoutItemProxy());
        }
        if (clazz == SessionRecord.class) {
            return clazz.cast(new SessionRecordProxy());
        }
        throw notInSchema(clazz);
    }

    public <E extends DatabaseModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<DatabaseModel, ObjectProxy> cache) {
        // This method tests the object with instanceof rather than comparing classes, so a proxy
        // instance also matches its model class.
        if (object instanceof WorkoutSet) {
            return (E) WorkoutItemProxy.copyOrUpdate(realm, (WorkoutSet) object, update, cache);
        }
        if (object instanceof Workout) {
            return (E) WorkoutProxy.copyOrUpdate(realm, (Workout) object, update, cache);
        }
        throw notInSchema(object.getClass());
    }

    /**
     * An unmanaged copy of a managed object, following links down to maxDepth.
     */
    public <E extends DatabaseModel> E createDetachedCopy(E realmObject, int maxDepth, Map<DatabaseModel, ObjectProxy.CacheData<DatabaseModel>> cache) {
        if (realmObject instanceof WorkoutSet) {
            return (E) WorkoutItemProxy.createDetachedCopy((WorkoutSet) realmObject, 0, maxDepth, cache);
        }
        if (realmObject instanceof Workout) {
            return (E) WorkoutProxy.createDetachedCopy((Workout) realmObject, 0, maxDepth, cache);
        }
        if (realmObject instanceof SessionRecord) {
            // Depth starts at 0; SessionRecordProxy returns null past maxDepth and reuses the
            // cached copy when the same record was copied before.
            return (E) SessionRecordProxy.createDetachedCopy((SessionRecord) realmObject, 0, maxDepth, cache);
        }
        throw notInSchema(realmObject.getClass());
    }

    private static IllegalArgumentException notInSchema(Class<?> clazz) {
        // The message uses the Class toString, so it reads as "class" followed by the full class
        // name.
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
