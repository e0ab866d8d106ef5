/* Stand-in for Realm's io.realm.Realm (the native database cannot run on the JVM): an in-memory store per configuration
   name, kept for the life of the process. Stored rows are copies; the objects queries return act as the managed rows. */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static volatile boolean initialized;
    private static Context app;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        RealmSchema schema = new RealmSchema();
        Map<Class<?>, List<Object>> tables = new HashMap<>();
        long version;
        Map<Class<?>, List<Object>> savedTables;
        Map<Object, Object[]> savedValues;
    }

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        // The stores live in memory: a new application (a fresh install, as each test is) starts without them.
        if (context.getApplicationContext() != app) {
            app = context.getApplicationContext();
            STORES.clear();
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration c = defaultConfiguration;
        Store s = STORES.get(c.name);
        if (s == null) {
            s = new Store();
            STORES.put(c.name, s);
        }
        // Each call makes a new Realm with no check on which thread uses it, unlike Realm, which
        // caches thread-confined instances. A configured schema version lower than the stored one
        // is accepted here, whereas Realm rejects it.
        synchronized (s) {
            if (s.version < c.schemaVersion) {
                if (c.migration != null) {
                    c.migration.migrate(new DynamicRealm(s.schema), s.version, c.schemaVersion);
                }
                s.version = c.schemaVersion;
            }
        }
        return new Realm(s);
    }

    public void beginTransaction() {
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            store.savedTables = new HashMap<>();
            store.savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> t : store.tables.entrySet()) {
                store.savedTables.put(t.getKey(), new ArrayList<>(t.getValue()));
                List<Field> fs = fields(t.getKey());
                for (Object row : t.getValue()) {
                    Object[] values = new Object[fs.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fs.get(i), row);
                    }
                    store.savedValues.put(row, values);
                }
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.savedTables = null;
            store.savedValues = null;
        }
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            for (Map.Entry<Object, Object[]> e : store.savedValues.entrySet()) {
                List<Field> fs = fields(e.getKey().getClass());
                for (int i = 0; i < fs.size(); i++) {
                    set(fs.get(i), e.getKey(), e.getValue()[i]);
                }
            }
            store.tables = store.savedTables;
            store.savedTables = null;
            store.savedValues = null;
        }
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void insertOrUpdate(RealmModel object) {
        upsert(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return upsert(object);
    }

    @SuppressWarnings("unchecked")
    private <E> E upsert(E object) {
        // Only these copy operations check for a write transaction; setters on returned objects
        // change the rows at any time, whereas Realm throws on writes to managed objects outside a
        // transaction.
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (store) {
            List<Object> rows = table(object.getClass());
            for (Object row : rows) {
                if (row == object) {
                    return object;
                }
            }
            Field pk = primaryKey(object.getClass());
            E target = null;
            if (pk != null) {
                Object key = get(pk, object);
                for (Object row : rows) {
                    Object k = get(pk, row);
                    if (k == null ? key == null : k.equals(key)) {
                        target = (E) row;
                        break;
                    }
                }
            }
            if (target == null) {
                try {
                    target = (E) object.getClass().getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("A public no-argument constructor is required: " + object.getClass(), e);
                }
                rows.add(target);
            }
            for (Field f : fields(object.getClass())) {
                set(f, target, get(f, object));
            }
            return target;
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        synchronized (store) {
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> rows = store.tables.get(clazz);
        if (rows == null) {
            RealmObjectSchema s = store.schema.get(clazz.getSimpleName());
            if (s != null) {
                Map<String, Class<?>> model = new LinkedHashMap<>();
                for (Field f : fields(clazz)) {
                    model.put(f.getName(), f.getType());
                }
                Field pk = primaryKey(clazz);
                String pkName = pk == null ? null : pk.getName();
                // A schema mismatch shows up only when a class's table is first used, and as
                // IllegalStateException, whereas Realm checks when the instance is opened and
                // throws RealmMigrationNeededException.
                if (!model.equals(s.fields) || (pkName == null ? s.primaryKey != null : !pkName.equals(s.primaryKey))) {
                    throw new IllegalStateException("Migration is required: the schema of '" + clazz.getSimpleName()
                            + "' " + s.fields.keySet() + " does not match the model " + model.keySet());
                }
            }
            rows = new ArrayList<>();
            store.tables.put(clazz, rows);
        }
        return rows;
    }

    private void checkInTransaction() {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fs = FIELDS.get(clazz);
            if (fs == null) {
                fs = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        // Fields marked with Realm's @Ignore are still stored and copied here;
                        // only static, transient and synthetic fields are skipped.
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            fs.add(f);
                        }
                    }
                }
                FIELDS.put(clazz, fs);
            }
            return fs;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
