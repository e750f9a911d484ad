/*
 * Binds WorkoutSet objects to rows of the stored table class_WorkoutItem, whose eight columns hold
 * name, description, duration, number, resistance, a link to a Workout row, color and rpe.
 * createTable builds that table, and validateTable checks an existing one and returns a ColumnInfo
 * holding each column's index. initProxyState later takes a ColumnInfo, the realm and the row from
 * the current thread's context, so a proxy must be constructed while that context is set. The
 * accessors read or write their columns through that row. copyOrUpdate and createDetachedCopy move
 * field values between plain objects and stored rows, following the workout link through
 * WorkoutProxy.
 */
package app.workout2;

import app.workout.Workout;
import app.workout.WorkoutSet;
import app.workout2.proxy.ColumnInfoBase;
import app.workout2.proxy.ObjectProxy;
import app.workout2.proxy.ProxyRow;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends WorkoutSet so a stored row can be used wherever a WorkoutSet is expected; each
 * overridden accessor reads or writes the row.
 */
public class WorkoutItemProxy extends WorkoutSet
        implements ObjectProxy, WorkoutItemAccessor {

    /**
     * Holds the table's column index for each field, so accessors address columns by index rather
     * than by name; the same values are also kept in the indices map, keyed by field name.
     */
    public static final class ColumnInfo extends ColumnInfoBase implements Cloneable {

        public long nameIndex;
        public long descriptionIndex;
        public long durationIndex;
        public long numberIndex;
        public long resistanceIndex;
        public long workoutIndex;
        public long colorIndex;
        public long rpeIndex;

        /**
         * Resolves all eight indices once from the given table; each index is assigned to its
         * field and boxed into the map in one step, and the map becomes indices only after all
         * eight lookups return.
         */
        public ColumnInfo(String path, Table table) {
            HashMap columnIndicesMap = new HashMap(8);
            columnIndicesMap.put("name", Long.valueOf(nameIndex = getValidColumnIndex(path, table, "WorkoutItem", "name")));
            columnIndicesMap.put("description", Long.valueOf(descriptionIndex = getValidColumnIndex(path, table, "WorkoutItem", "description")));
            columnIndicesMap.put("duration", Long.valueOf(durationIndex = getValidColumnIndex(path, table, "WorkoutItem", "duration")));
            columnIndicesMap.put("number", Long.valueOf(numberIndex = getValidColumnIndex(path, table, "WorkoutItem", "number")));
            columnIndicesMap.put("resistance", Long.valueOf(resistanceIndex = getValidColumnIndex(path, table, "WorkoutItem", "resistance")));
            columnIndicesMap.put("workout", Long.valueOf(workoutIndex = getValidColumnIndex(path, table, "WorkoutItem", "workout")));
            columnIndicesMap.put("color", Long.valueOf(colorIndex = getValidColumnIndex(path, table, "WorkoutItem", "color")));
            columnIndicesMap.put("rpe", Long.valueOf(rpeIndex = getValidColumnIndex(path, table, "WorkoutItem", "rpe")));
            indices = columnIndicesMap;
        }

        @Override
        public ColumnInfoBase cloneColumnInfo() {
            // Narrows the base clone to this class; the cast throws ClassCastException if the base
            // returns another type.
            return (ColumnInfo) super.cloneColumnInfo();
        }

        @Override
        public final void copyFrom(ColumnInfoBase other) {
            ColumnInfo source = (ColumnInfo) other;
            nameIndex = source.nameIndex;
            descriptionIndex = source.descriptionIndex;
            durationIndex = source.durationIndex;
            numberIndex = source.numberIndex;
            resistanceIndex = source.resistanceIndex;
            workoutIndex = source.workoutIndex;
            colorIndex = source.colorIndex;
            rpeIndex = source.rpeIndex;
            indices = source.indices;
        }

        @Override
        public Object clone() {
            // Gives the same result as cloneColumnInfo, so both clone paths yield a ColumnInfo.
            return (ColumnInfo) super.cloneColumnInfo();
        }
    }

    // The unmodifiable field name list is built but not kept.
    static {
        List fields = new ArrayList();
        fields.add("name");
        fields.add("description");
        fields.add("duration");
        fields.add("number");
        fields.add("resistance");
        fields.add("workout");
        fields.add("color");
        fields.add("rpe");
        Collections.unmodifiableList(fields);
    }

    /**
     * Column indices used by every accessor; set only by initProxyState and never by a field
     * initializer, so a value assigned while the superclass constructor runs is not reset
     * afterwards.
     */
    public ColumnInfo columnInfo;
    /**
     * Realm, row and construction flags for this object; null until the first accessor call or the
     * constructor body builds it.
     */
    public RealmProxyState proxyState;

    public WorkoutItemProxy() {
        // Accessors called from WorkoutSet's constructor run before this body and build the state
        // themselves; the null check keeps that state instead of replacing it.
        if (proxyState == null) {
            initProxyState();
        }
        // The setters branch on proxyState.underConstruction to choose between the direct
        // default-value table write and the checked row write.
        proxyState.setConstructionFinished();
    }

    /**
     * Returns a stored WorkoutSet for object in realm: the object itself when it already lives in
     * a realm at the same path, the row already made for it during this copy, or a new row filled
     * from its fields. cache maps each source object to its copy. update is only passed on to
     * WorkoutProxy for the linked Workout.
     */
    public static WorkoutSet copyOrUpdate(Realm realm, WorkoutSet object, boolean update, Map<DatabaseModel, ObjectProxy> cache) {
        // Managed objects bound to another thread's realm are rejected before anything else;
        // threadId is what identifies that thread.
        if (object instanceof ObjectProxy && ((ObjectProxy) object).getProxyState().realm != null &&
                ((ObjectProxy) object).getProxyState().realm.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
        // A managed object whose realm shares this realm's file path is returned as it is, without
        // copying.
        if (object instanceof ObjectProxy && ((ObjectProxy) object).getProxyState().realm != null &&
                ((ObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return object;
        }
        BaseDatabase.ThreadContext objectContext = BaseDatabase.threadContext.get();
        ObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null)
            return (WorkoutSet) cachedRealmObject;
        WorkoutSet realmObject = (WorkoutSet) cache.get(object);
        if (realmObject != null) {
            return realmObject;
        } else {
            // The new row is registered in cache before any field is copied, so a link cycle that
            // leads back to object during the Workout copy returns this row instead of recursing.
            realmObject = realm.createObjectInternal(WorkoutSet.class, false, Collections.<String>emptyList());
            cache.put(object, (ObjectProxy) realmObject);

            realmObject.setName(object.getName());
            realmObject.setDescription(object.getDescription());
            realmObject.setDuration(object.getDuration());
            realmObject.setNumber(object.getNumber());
            realmObject.setResistance(object.getResistance());

            // The linked Workout is reused from cache when already copied, otherwise copied by
            // WorkoutProxy with the same cache and update flag; a null link stays null.
            Workout workoutObj = object.getWorkout();
            if (workoutObj != null) {
                Workout cachedWorkout = (Workout) cache.get(workoutObj);
                if (cachedWorkout != null) {
                    realmObject.setWorkout(cachedWorkout);
                } else {
                    realmObject.setWorkout(WorkoutProxy.copyOrUpdate(realm, workoutObj, update, cache));
                }
            } else {
                realmObject.setWorkout(null);
            }

            realmObject.setColor(object.getColor());
            realmObject.setRpe(object.getRpe());
            return realmObject;
        }
    }

    /**
     * Creates class_WorkoutItem with its eight columns in a fixed order when it is missing, and
     * otherwise returns the existing table without checking its columns. Strings are added as
     * nullable and integers as not nullable, the same rules validateTable enforces.
     */
    public static Table createTable(SharedRealm sharedRealm) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_WorkoutItem")) {
            Table table = sharedRealm.getTable("class_WorkoutItem");
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "description", true);
            table.addColumn(RealmFieldType.INTEGER, "duration", false);
            table.addColumn(RealmFieldType.INTEGER, "number", false);
            table.addColumn(RealmFieldType.STRING, "resistance", true);
            // The link column needs its target table to exist, so class_Workout is created first
            // when missing.
            if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Workout")) {
                WorkoutProxy.createTable(sharedRealm);
            }
            RealmFieldType realmType = RealmFieldType.OBJECT;
            // Adds workout as an OBJECT link column pointing at class_Workout, through the native
            // table call.
            table.nativeAddColumnLink(table.nativePtr, realmType.getNativeValue(), "workout", sharedRealm.getTable("class_Workout").nativePtr);
            table.addColumn(RealmFieldType.INTEGER, "color", false);
            table.addColumn(RealmFieldType.INTEGER, "rpe", false);
            table.setPrimaryKey("");
            return table;
        }
        return sharedRealm.getTable("class_WorkoutItem");
    }

    /**
     * Checks that an existing class_WorkoutItem matches this class and returns its column indices;
     * any mismatch throws RealmMigrationNeededException naming the field. Fields are checked in
     * the order written here, so only the first problem found is reported.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_WorkoutItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'WorkoutItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_WorkoutItem");
        final long columnCount = table.getColumnCount();
        // Fewer than 8 columns always fails. More than 8 only logs a warning when
        // allowExtraColumns is true; for example 10 columns with the flag false throws with
        // 'expected 8 but was 10'.
        if (columnCount != 8) {
            if (columnCount < 8) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 8 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.warn("Field count is more than expected - expected 8 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 8 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so later checks find fields by name regardless of
        // column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks, which use them to test nullability.
        final ColumnInfo columnInfo = new ColumnInfo(sharedRealm.getPath(), table);

        // Each String field must exist, be STRING and be nullable; the same three checks repeat
        // below for description and resistance.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.descriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }
        // Each int field must exist, be INTEGER and not be nullable, matching the primitive int
        // accessors; the same checks follow for number, color and rpe.
        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'duration' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.durationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("number")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("number") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'number' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.numberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'number' does support null values in the existing Realm file. Use corresponding boxed type for field 'number' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("resistance")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'resistance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("resistance") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'resistance' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.resistanceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'resistance' is required. Either set @Required to field 'resistance' or migrate using RealmObjectSchema.setNullable().");
        }
        // The workout link must be an OBJECT column whose target table has the same schema as
        // class_Workout.
        if (!columnTypes.containsKey("workout")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'workout' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("workout") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Workout' for field 'workout'");
        }
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Workout")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Workout' for field 'workout'");
        }
        Table workoutTable = sharedRealm.getTable("class_Workout");
        Table linkedTable = table.getLinkTarget(columnInfo.workoutIndex);
        // Compares the schemas of the link target and class_Workout through the native call, not
        // the table objects themselves.
        if (!linkedTable.nativeHasSameSchema(linkedTable.nativePtr, workoutTable.nativePtr)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'workout': '" + table.getLinkTarget(columnInfo.workoutIndex).getName() + "' expected - was '" + workoutTable.getName() + "'");
        }
        if (!columnTypes.containsKey("color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("color") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.colorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'color' does support null values in the existing Realm file. Use corresponding boxed type for field 'color' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("rpe")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rpe' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rpe") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'rpe' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.rpeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rpe' does support null values in the existing Realm file. Use corresponding boxed type for field 'rpe' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all eight fields passed their checks.
        return columnInfo;
    }

    @Override
    public String getName() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public String getDescription() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.descriptionIndex);
    }

    @Override
    public void setDescription(String value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.descriptionIndex);
            return;
        }
        proxyState.row.setString(columnInfo.descriptionIndex, value);
    }

    @Override
    public int getDuration() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.durationIndex);
    }

    @Override
    public void setDuration(int value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            row.getTable().setLong(columnInfo.durationIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.durationIndex, value);
    }

    @Override
    public int getNumber() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.numberIndex);
    }

    @Override
    public void setNumber(int value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            row.getTable().setLong(columnInfo.numberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.numberIndex, value);
    }

    @Override
    public String getResistance() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.resistanceIndex);
    }

    @Override
    public void setResistance(String value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.resistanceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.resistanceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.resistanceIndex);
            return;
        }
        proxyState.row.setString(columnInfo.resistanceIndex, value);
    }

    @Override
    public Workout getWorkout() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        if (proxyState.row.isNull(columnInfo.workoutIndex)) {
            return null;
        }
        return proxyState.realm.get(Workout.class,
                proxyState.row.getLink(columnInfo.workoutIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setWorkout(Workout value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // Fields listed in excludeFields are left untouched while the object is under
            // construction.
            if (proxyState.excludeFields.contains("workout")) {
                return;
            }
            // Once copied, value refers to the stored copy, so the checks and the link below act
            // on that row.
            if (value != null && !(value instanceof ObjectProxy)) {
                // The cast requires the realm to be a Realm.
                value = ((Realm) proxyState.realm).copyToRealm(value);
            }
            ProxyRow row = proxyState.row;
            if (value == null) {
                row.nullifyLink(columnInfo.workoutIndex);
                return;
            }
            // Comes after the null case so a null value clears the link instead of failing here.
            if (!DatabaseObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            ObjectProxy valueProxy = (ObjectProxy) value;
            if (valueProxy.getProxyState().realm != proxyState.realm) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            Table table = row.getTable();
            // This local holds the workout column index and shadows the columnInfo field for the
            // rest of the block.
            long columnInfo = this.columnInfo.workoutIndex;
            long rowIndex = row.getIndex();
            long targetRowIndex = valueProxy.getProxyState().row.getIndex();
            // The table is checked before the native call, which writes the link with the trailing
            // true argument marking it as a default value.
            table.checkIfValid();
            Table.nativeSetLink(table.nativePtr, columnInfo, rowIndex, targetRowIndex, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.nullifyLink(columnInfo.workoutIndex);
            return;
        }
        // Outside construction no copy is made, so an unmanaged Workout fails this check.
        if (!(value instanceof ObjectProxy) || !DatabaseObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        ObjectProxy valueProxy = (ObjectProxy) value;
        // Realms are compared by reference, so two realm instances on the same file still count as
        // different here.
        if (valueProxy.getProxyState().realm != proxyState.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores the target's row index, taken from the value's own row.
        proxyState.row.setLink(columnInfo.workoutIndex, valueProxy.getProxyState().row.getIndex());
    }

    @Override
    public int getColor() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.colorIndex);
    }

    @Override
    public void setColor(int value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            row.getTable().setLong(columnInfo.colorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.colorIndex, value);
    }

    @Override
    public int getRpe() {
        if (proxyState == null) {
            initProxyState();
        }
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.rpeIndex);
    }

    @Override
    public void setRpe(int value) {
        if (proxyState == null) {
            initProxyState();
        }
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            ProxyRow row = proxyState.row;
            row.getTable().setLong(columnInfo.rpeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.rpeIndex, value);
    }

    /**
     * Builds an unmanaged WorkoutSet holding realmObject's values and follows the workout link one
     * level deeper; returns null once currentDepth passes maxDepth. cache maps each source to its
     * copy and the shallowest depth it was filled at, so shared or cyclic links reuse one copy.
     */
    public static WorkoutSet createDetachedCopy(WorkoutSet realmObject, int currentDepth, int maxDepth, Map<DatabaseModel, ObjectProxy.CacheData<DatabaseModel>> cache) {
        if (currentDepth > maxDepth) {
            return null;
        }
        ObjectProxy.CacheData cached = cache.get(realmObject);
        WorkoutSet unmanagedObject;
        if (cached != null) {
            // A copy filled at this depth or shallower is returned as it is. A copy filled deeper
            // is refilled here so its link gets the extra depth: with maxDepth 1, an item first
            // reached at depth 1 gets no Workout (depth 2 is past the limit), and reaching it
            // again at depth 0 copies its Workout at depth 1.
            if (currentDepth >= cached.minDepth) {
                return (WorkoutSet) cached.object;
            }
            unmanagedObject = (WorkoutSet) cached.object;
            cached.minDepth = currentDepth;
        } else {
            unmanagedObject = new WorkoutSet();
            // Registered before fields are copied, so a link cycle back to this source finds the
            // copy instead of recursing again.
            cache.put(realmObject, new ObjectProxy.CacheData<DatabaseModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.setName(realmObject.getName());
        unmanagedObject.setDescription(realmObject.getDescription());
        unmanagedObject.setDuration(realmObject.getDuration());
        unmanagedObject.setNumber(realmObject.getNumber());
        unmanagedObject.setResistance(realmObject.getResistance());
        // The linked Workout is copied at currentDepth + 1 with the same cache and maxDepth.
        unmanagedObject.setWorkout(WorkoutProxy.createDetachedCopy(realmObject.getWorkout(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.setColor(realmObject.getColor());
        unmanagedObject.setRpe(realmObject.getRpe());
        return unmanagedObject;
    }

    @Override
    public RealmProxyState getProxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WorkoutItemProxy.class != o.getClass()) return false;
        WorkoutItemProxy aWorkoutItem = (WorkoutItemProxy) o;
        String path = proxyState.realm.configuration.path;
        String otherPath = aWorkoutItem.proxyState.realm.configuration.path;
        // Paths count as equal when both are null or both are equal strings; table names follow
        // the same rule below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aWorkoutItem.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.row.getIndex() != aWorkoutItem.proxyState.row.getIndex())
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long index = proxyState.row.getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    /**
     * Name of the stored table, the same string that createTable and validateTable use.
     */
    public static String getTableName() {
        return "class_WorkoutItem";
    }

    @Override
    public String toString() {
        if (!DatabaseObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WorkoutItem").append(" = [");
        stringBuilder.append("{").append("name").append(":");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("description").append(":");
        stringBuilder.append(getDescription() != null ? getDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("duration").append(":");
        stringBuilder.append(getDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("number").append(":");
        stringBuilder.append(getNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("resistance").append(":");
        stringBuilder.append(getResistance() != null ? getResistance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("workout").append(":");
        stringBuilder.append(getWorkout() != null ? "Workout" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("color").append(":");
        stringBuilder.append(getColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("rpe").append(":");
        stringBuilder.append(getRpe());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Copies the realm, row, column indices and construction flags from the current thread's
     * context into a new proxy state, so it must run on a thread whose context was filled for this
     * object; nothing here checks those values. Each call replaces any earlier state.
     */
    public final void initProxyState() {
        final BaseDatabase.ThreadContext context = BaseDatabase.threadContext.get();
        columnInfo = (ColumnInfo) context.columnInfo;
        proxyState = new RealmProxyState<WorkoutSet>(WorkoutSet.class, this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }
}
