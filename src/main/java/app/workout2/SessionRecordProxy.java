package app.workout2;

import app.workout.SessionRecord;
import app.workout2.proxy.ColumnInfoBase;
import app.workout2.proxy.ObjectProxy;
import app.workout2.proxy.ProxyRow;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Managed proxy for SessionRecord, stored in the class_SessionRecord table. Same shape as
 * WorkoutItemProxy: each accessor reads or writes the row held in proxyState.
 */
public class SessionRecordProxy extends SessionRecord implements ObjectProxy {

    /**
     * Column indices of the SessionRecord table, each resolved by name against the table passed in.
     */
    public static final class ColumnInfo extends ColumnInfoBase {

        public long countIndex;
        public long durationIndex;
        public long dateIndex;

        public ColumnInfo(String path, Table table) {
            HashMap<String, Long> columnIndicesMap = new HashMap<>(3);
            columnIndicesMap.put("count", countIndex = getValidColumnIndex(path, table, "SessionRecord", "count"));
            columnIndicesMap.put("duration", durationIndex = getValidColumnIndex(path, table, "SessionRecord", "duration"));
            columnIndicesMap.put("date", dateIndex = getValidColumnIndex(path, table, "SessionRecord", "date"));
            indices = columnIndicesMap;
        }
    }

    public ColumnInfo columnInfo;
    public RealmProxyState proxyState;

    public SessionRecordProxy() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Creates class_SessionRecord with its three columns when it is absent; otherwise returns the
     * existing table unchanged.
     */
    public static Table createTable(SharedRealm sharedRealm) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_SessionRecord")) {
            Table table = sharedRealm.getTable("class_SessionRecord");
            table.addColumn(RealmFieldType.INTEGER, "count", false);
            table.addColumn(RealmFieldType.INTEGER, "duration", false);
            table.addColumn(RealmFieldType.DATE, "date", true);
            table.setPrimaryKey("");
            return table;
        }
        return sharedRealm.getTable("class_SessionRecord");
    }

    /**
     * Checks that the stored class_SessionRecord table has the columns createTable makes, with
     * their types and nullability, and returns their indices. Any mismatch throws
     * RealmMigrationNeededException.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_SessionRecord")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'SessionRecord' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_SessionRecord");
        long columnCount = table.getColumnCount();
        if (columnCount < 3 || (columnCount > 3 && !allowExtraColumns)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
        ColumnInfo columnInfo = new ColumnInfo(sharedRealm.getPath(), table);
        if (table.getColumnType(columnInfo.countIndex) != RealmFieldType.INTEGER || table.isColumnNullable(columnInfo.countIndex)
                || table.getColumnType(columnInfo.durationIndex) != RealmFieldType.INTEGER || table.isColumnNullable(columnInfo.durationIndex)
                || table.getColumnType(columnInfo.dateIndex) != RealmFieldType.DATE || !table.isColumnNullable(columnInfo.dateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'SessionRecord' fields do not match the existing Realm file.");
        }
        return columnInfo;
    }

    @Override
    public int realmGet$count() {
        return (int) readRow().getLong(columnInfo.countIndex);
    }

    @Override
    public void realmSet$count(int value) {
        if (writes()) {
            proxyState.row.setLong(columnInfo.countIndex, value);
        }
    }

    @Override
    public Date realmGet$date() {
        return readRow().getDate(columnInfo.dateIndex);
    }

    @Override
    public void realmSet$date(Date value) {
        if (writes()) {
            proxyState.row.setDate(columnInfo.dateIndex, value);
        }
    }

    @Override
    public long realmGet$duration() {
        return readRow().getLong(columnInfo.durationIndex);
    }

    @Override
    public void realmSet$duration(long value) {
        if (writes()) {
            proxyState.row.setLong(columnInfo.durationIndex, value);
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
     * Builds an unmanaged copy; a SessionRecord has no links, so one copy per source object serves
     * every depth.
     */
    public static SessionRecord createDetachedCopy(SessionRecord realmObject, int currentDepth, int maxDepth, Map<DatabaseModel, ObjectProxy.CacheData<DatabaseModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ObjectProxy.CacheData cached = cache.get(realmObject);
        if (cached != null) {
            return (SessionRecord) cached.object;
        }
        SessionRecord unmanagedObject = new SessionRecord();
        cache.put(realmObject, new ObjectProxy.CacheData<DatabaseModel>(currentDepth, unmanagedObject));
        unmanagedObject.realmSet$count(realmObject.realmGet$count());
        unmanagedObject.realmSet$date(realmObject.realmGet$date());
        unmanagedObject.realmSet$duration(realmObject.realmGet$duration());
        return unmanagedObject;
    }

    @Override
    public RealmProxyState getProxyState() {
        return proxyState;
    }

    public static String getTableName() {
        return "class_SessionRecord";
    }

    /**
     * Takes realm, row, column info and construction flags from the current thread's context.
     */
    public final void initProxyState() {
        final BaseDatabase.ThreadContext context = BaseDatabase.threadContext.get();
        columnInfo = (ColumnInfo) context.columnInfo;
        proxyState = new RealmProxyState<SessionRecord>(SessionRecord.class, this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }
}
