package app.workout2;

import app.workout.Workout;
import app.workout2.proxy.ColumnInfoBase;
import app.workout2.proxy.ObjectProxy;
import app.workout2.proxy.ProxyRow;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Managed proxy for Workout, stored in the class_Workout table with "id" as its primary key. Same
 * shape as WorkoutItemProxy: each accessor reads or writes the row held in proxyState.
 */
public class WorkoutProxy extends Workout implements ObjectProxy {

    /**
     * Column indices of the Workout table, each resolved by name against the table passed in.
     */
    public static final class ColumnInfo extends ColumnInfoBase {

        public long idIndex;
        public long nameIndex;
        public long notesIndex;
        public long archivedIndex;

        public ColumnInfo(String path, Table table) {
            HashMap<String, Long> columnIndicesMap = new HashMap<>(4);
            columnIndicesMap.put("id", idIndex = getValidColumnIndex(path, table, "Workout", "id"));
            columnIndicesMap.put("name", nameIndex = getValidColumnIndex(path, table, "Workout", "name"));
            columnIndicesMap.put("notes", notesIndex = getValidColumnIndex(path, table, "Workout", "notes"));
            columnIndicesMap.put("archived", archivedIndex = getValidColumnIndex(path, table, "Workout", "archived"));
            indices = columnIndicesMap;
        }
    }

    public ColumnInfo columnInfo;
    public RealmProxyState proxyState;

    /**
     * Workout's constructor already calls the archived setter, which initializes proxyState.
     */
    public WorkoutProxy() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies a Workout into this realm, or returns it unchanged when it is already managed by a
     * realm at the same path. With update, a stored row with the same id is reused; otherwise a
     * new row is made, which throws when the id is already stored.
     */
    public static Workout copyOrUpdate(Realm realm, Workout object, boolean update, Map<DatabaseModel, ObjectProxy> cache) {
        if (object instanceof ObjectProxy && ((ObjectProxy) object).getProxyState().realm != null &&
                ((ObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return object;
        }
        ObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Workout) cachedRealmObject;
        }
        Workout realmObject = update ? realm.where(Workout.class).equalTo("id", object.realmGet$id()).findFirst() : null;
        if (realmObject == null) {
            realmObject = realm.createObjectInternal(Workout.class, object.realmGet$id(), false, Collections.<String>emptyList());
        }
        cache.put(object, (ObjectProxy) realmObject);
        realmObject.realmSet$name(object.realmGet$name());
        realmObject.realmSet$notes(object.realmGet$notes());
        realmObject.realmSet$archived(object.realmGet$archived());
        return realmObject;
    }

    /**
     * Creates class_Workout with its four columns and the "id" primary key when it is absent;
     * otherwise returns the existing table unchanged.
     */
    public static Table createTable(SharedRealm sharedRealm) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Workout")) {
            Table table = sharedRealm.getTable("class_Workout");
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "notes", true);
            table.addColumn(RealmFieldType.BOOLEAN, "archived", false);
            table.setPrimaryKey("id");
            return table;
        }
        return sharedRealm.getTable("class_Workout");
    }

    /**
     * Checks that the stored class_Workout table has the columns createTable makes, with their
     * types and nullability, and returns their indices. Any mismatch throws
     * RealmMigrationNeededException.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Workout")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Workout' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Workout");
        long columnCount = table.getColumnCount();
        if (columnCount < 4 || (columnCount > 4 && !allowExtraColumns)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        ColumnInfo columnInfo = new ColumnInfo(sharedRealm.getPath(), table);
        if (table.getColumnType(columnInfo.idIndex) != RealmFieldType.INTEGER || table.isColumnNullable(columnInfo.idIndex)
                || table.getColumnType(columnInfo.nameIndex) != RealmFieldType.STRING || !table.isColumnNullable(columnInfo.nameIndex)
                || table.getColumnType(columnInfo.notesIndex) != RealmFieldType.STRING || !table.isColumnNullable(columnInfo.notesIndex)
                || table.getColumnType(columnInfo.archivedIndex) != RealmFieldType.BOOLEAN || table.isColumnNullable(columnInfo.archivedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Workout' fields do not match the existing Realm file.");
        }
        return columnInfo;
    }

    @Override
    public long realmGet$id() {
        return readRow().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key is given when the row is created and cannot change afterwards.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            return;
        }
        proxyState.realm.checkIfValid();
        throw new IllegalStateException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$name() {
        return readRow().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (writes()) {
            proxyState.row.setString(columnInfo.nameIndex, value);
        }
    }

    @Override
    public String realmGet$notes() {
        return readRow().getString(columnInfo.notesIndex);
    }

    @Override
    public void realmSet$notes(String value) {
        if (writes()) {
            proxyState.row.setString(columnInfo.notesIndex, value);
        }
    }

    @Override
    public boolean realmGet$archived() {
        return readRow().getBoolean(columnInfo.archivedIndex);
    }

    @Override
    public void realmSet$archived(boolean value) {
        if (writes()) {
            proxyState.row.setBoolean(columnInfo.archivedIndex, value);
        }
    }

    /**
     * Every getter initializes proxyState lazily and checks the realm before reading the row.
     */
    private ProxyRow readRow() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return proxyState.row;
    }

    /**
     * While under construction a write is dropped unless defaults are accepted; after
     * construction the realm is checked first.
     */
    private boolean writes() {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            return proxyState.acceptDefaultValue;
        }
        proxyState.realm.checkIfValid();
        return true;
    }

    /**
     * Builds an unmanaged copy; a Workout has no links, so one copy per source object serves every
     * depth. A null workout or one past maxDepth comes back null.
     */
    public static Workout createDetachedCopy(Workout realmObject, int currentDepth, int maxDepth, Map<DatabaseModel, ObjectProxy.CacheData<DatabaseModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ObjectProxy.CacheData cached = cache.get(realmObject);
        if (cached != null) {
            return (Workout) cached.object;
        }
        Workout unmanagedObject = new Workout();
        cache.put(realmObject, new ObjectProxy.CacheData<DatabaseModel>(currentDepth, unmanagedObject));
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$notes(realmObject.realmGet$notes());
        unmanagedObject.realmSet$archived(realmObject.realmGet$archived());
        return unmanagedObject;
    }

    @Override
    public RealmProxyState getProxyState() {
        return proxyState;
    }

    public static String getTableName() {
        return "class_Workout";
    }

    /**
     * Takes realm, row, column info and construction flags from the current thread's context.
     */
    public final void initProxyState() {
        final BaseDatabase.ThreadContext context = BaseDatabase.threadContext.get();
        columnInfo = (ColumnInfo) context.columnInfo;
        proxyState = new RealmProxyState<Workout>(Workout.class, this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }
}
