// Stand-in for Realm's io.realm.BaseRealm: the realm's configuration, its
// tables and schema, transactions, and the managed objects made on its rows through the app's
// mediator. The thread context hands a new proxy its realm, row and column indices while it is
// constructed.
package app.workout2;

import app.workout2.proxy.ColumnInfoBase;
import app.workout2.proxy.ProxyRow;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabase implements Closeable {

    public static final class ThreadContext {
        public BaseDatabase realm;
        public ProxyRow row;
        public ColumnInfoBase columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;
    }

    public static final ThreadLocal<ThreadContext> threadContext = ThreadLocal.withInitial(ThreadContext::new);

    public final RealmConfiguration configuration;
    public final long threadId = Thread.currentThread().getId();
    public final SharedRealm sharedRealm;
    public final RealmSchema schema = new RealmSchema(this);
    final Map<Class<?>, ColumnInfoBase> columnInfo = new HashMap<>();
    protected int openCount;

    /** Creates the models' tables and checks them, keeping each model's column indices. */
    protected BaseDatabase(RealmConfiguration configuration) {
        this.configuration = configuration;
        sharedRealm = new SharedRealm(configuration.path);
        for (Class<? extends DatabaseModel> clazz : configuration.mediator.getModelClasses()) {
            configuration.mediator.createTable(clazz, sharedRealm);
            columnInfo.put(clazz, configuration.mediator.validateTable(clazz, sharedRealm, false));
        }
    }

    public Table table(Class<? extends DatabaseModel> clazz) {
        return sharedRealm.getTable(configuration.mediator.getTableName(clazz));
    }

    public boolean isClosed() {
        return openCount <= 0;
    }

    public void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (sharedRealm.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.path);
        }
        sharedRealm.inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.checkInTransaction();
        sharedRealm.inTransaction = false;
    }

    @Override
    public void close() {
        if (openCount > 0) {
            openCount--;
        }
    }

    /** The managed object on a row; the class name is for dynamic objects, which are not used. */
    public <E extends DatabaseModel> E get(Class<E> clazz, String dynamicClassName, long rowIndex) {
        return get(clazz, rowIndex, false, Collections.<String>emptyList());
    }

    public <E extends DatabaseModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue, List<String> excludeFields) {
        return newObject(clazz, table(clazz).rows.get((int) rowIndex), acceptDefaultValue, excludeFields);
    }

    /** A new row inside the open transaction, for a model without a primary key. */
    public <E extends DatabaseModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        return createObjectInternal(clazz, null, acceptDefaultValue, excludeFields);
    }

    public <E extends DatabaseModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        return newObject(clazz, table(clazz).addRow(primaryKeyValue), acceptDefaultValue, excludeFields);
    }

    public <E extends DatabaseModel> E newObject(Class<E> clazz, ProxyRow row, boolean acceptDefaultValue, List<String> excludeFields) {
        ThreadContext context = threadContext.get();
        context.realm = this;
        context.row = row;
        context.columnInfo = columnInfo.get(clazz);
        context.acceptDefaultValue = acceptDefaultValue;
        context.excludeFields = excludeFields;
        try {
            return configuration.mediator.newInstance(clazz);
        } finally {
            threadContext.set(new ThreadContext());
        }
    }
}
