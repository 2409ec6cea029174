// Stand-in for LiteOrm (com.litesuits:orm, not served): a small object store over Android's SQLite.
// Each @Table class gets a table with one column per field (@Column names it); values always go in
// as bind parameters. Fields of other types are kept as JSON text. A @Mapping(OneToMany) list is
// stored as rows of the element's own table plus a "<parent>_<child>" mapping table (cascade).
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {

    private final SQLiteDatabase db;
    private final Gson gson = new Gson();
    private final Set<String> mappingTables = new HashSet<>();
    private final Map<Class<?>, Entity> entities = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
    }

    /** Inserts the entity, or replaces the row with the same primary key. Returns the row id. */
    public synchronized long save(Object entity) {
        if (entity == null) return -1;
        db.beginTransaction();
        try {
            long rowId = saveOne(entity);
            db.setTransactionSuccessful();
            return rowId;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the entity's row (by primary key) and its mapped rows. */
    public synchronized int delete(Object entity) {
        if (entity == null) return 0;
        Entity e = entity(entity.getClass());
        db.beginTransaction();
        try {
            String key = keyString(e, entity);
            deleteMapped(e, key);
            int n = db.delete(q(e.table), q(e.key.name) + "=?", new String[]{key});
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized int delete(WhereBuilder where) {
        Entity e = entity(where.getTableClass());
        String clause = where.createWhereString();
        String[] args = where.transToStringArray();
        db.beginTransaction();
        try {
            if (!e.mappings.isEmpty()) {
                Cursor c = db.query(q(e.table), new String[]{q(e.key.name)}, clause.isEmpty() ? null : clause,
                        args, null, null, null);
                try {
                    while (c.moveToNext()) deleteMapped(e, c.getString(0));
                } finally {
                    c.close();
                }
            }
            int n = db.delete(q(e.table), clause.isEmpty() ? null : clause, args);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized int deleteAll(Class<?> claxx) {
        return delete(new WhereBuilder(claxx));
    }

    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return queryWhere(claxx, null, null);
    }

    public synchronized <T> T queryById(long id, Class<T> claxx) {
        return queryById(String.valueOf(id), claxx);
    }

    public synchronized <T> T queryById(String id, Class<T> claxx) {
        Entity e = entity(claxx);
        ArrayList<T> list = queryWhere(claxx, q(e.key.name) + "=?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- internals ----

    private long saveOne(Object entity) {
        Entity e = entity(entity.getClass());
        ContentValues values = new ContentValues();
        for (Prop p : e.columns) {
            if (p == e.key && e.autoKey && isZero(get(p.field, entity))) continue;
            put(values, p, get(p.field, entity));
        }
        long rowId = db.insertWithOnConflict(q(e.table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (e.autoKey && rowId != -1 && isZero(get(e.key.field, entity))) {
            setNumber(e.key.field, entity, rowId);
        }
        String key = keyString(e, entity);
        for (Prop m : e.mappings) {
            Entity child = entity(m.elementType);
            String mapTable = mappingTable(e, child);
            db.delete(q(mapTable), "key1=?", new String[]{key});
            Object value = get(m.field, entity);
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item == null) continue;
                    saveOne(item);
                    ContentValues link = new ContentValues();
                    link.put("key1", key);
                    link.put("key2", keyString(child, item));
                    db.insert(q(mapTable), null, link);
                }
            }
        }
        return rowId;
    }

    private void deleteMapped(Entity e, String key) {
        for (Prop m : e.mappings) {
            Entity child = entity(m.elementType);
            String mapTable = mappingTable(e, child);
            db.delete(q(child.table), q(child.key.name) + " IN (SELECT key2 FROM " + q(mapTable) + " WHERE key1=?)",
                    new String[]{key});
            db.delete(q(mapTable), "key1=?", new String[]{key});
        }
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> queryWhere(Class<T> claxx, String where, String[] args) {
        Entity e = entity(claxx);
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.query(q(e.table), null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                T item = (T) newInstance(claxx);
                for (Prop p : e.columns) {
                    int index = c.getColumnIndex(p.name);
                    if (index >= 0) read(c, index, p, item);
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        for (Prop m : e.mappings) {
            Entity child = entity(m.elementType);
            String mapTable = mappingTable(e, child);
            for (T item : list) {
                ArrayList<?> children = queryWhere(m.elementType,
                        q(child.key.name) + " IN (SELECT key2 FROM " + q(mapTable) + " WHERE key1=?)",
                        new String[]{keyString(e, item)});
                Collection<Object> target;
                if (m.field.getType().isAssignableFrom(ArrayList.class)) {
                    target = new ArrayList<>();
                } else {
                    target = (Collection<Object>) newInstance(m.field.getType());
                }
                target.addAll(children);
                set(m.field, item, target);
            }
        }
        return list;
    }

    private String mappingTable(Entity parent, Entity child) {
        String name = parent.table + "_" + child.table;
        if (mappingTables.add(name)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + q(name) + " (key1 TEXT, key2 TEXT)");
        }
        return name;
    }

    private Entity entity(Class<?> claxx) {
        Entity e = entities.get(claxx);
        if (e != null) return e;
        e = new Entity();
        Table table = claxx.getAnnotation(Table.class);
        e.table = table != null ? table.value() : claxx.getName().replace('.', '_').replace('$', '_');
        for (Class<?> k = claxx; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Prop p = new Prop();
                p.field = f;
                Column column = f.getAnnotation(Column.class);
                p.name = column != null ? column.value() : f.getName();
                Mapping mapping = f.getAnnotation(Mapping.class);
                if (mapping != null && mapping.value() == Relation.OneToMany
                        && f.getGenericType() instanceof ParameterizedType) {
                    p.elementType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    e.mappings.add(p);
                    continue;
                }
                PrimaryKey key = f.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    e.key = p;
                    e.autoKey = key.value() == AssignType.AUTO_INCREMENT;
                }
                e.columns.add(p);
            }
        }
        if (e.key == null) throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey");
        entities.put(claxx, e);
        createTable(e);
        return e;
    }

    private void createTable(Entity e) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(e.table)).append(" (");
        for (int i = 0; i < e.columns.size(); i++) {
            Prop p = e.columns.get(i);
            if (i > 0) sql.append(", ");
            sql.append(q(p.name)).append(' ').append(sqlType(p.field.getType()));
            if (p == e.key) sql.append(e.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        sql.append(")");
        db.execSQL(sql.toString());
        // a table made by an older version of the class gets the columns added since
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + q(e.table) + ")", null);
        try {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        } finally {
            c.close();
        }
        for (Prop p : e.columns) {
            if (!existing.contains(p.name.toLowerCase())) {
                db.execSQL("ALTER TABLE " + q(e.table) + " ADD COLUMN " + q(p.name) + " " + sqlType(p.field.getType()));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "TEXT";
    }

    private void put(ContentValues values, Prop p, Object v) {
        Class<?> t = p.field.getType();
        if (v == null) {
            values.putNull(p.name);
        } else if (v instanceof Boolean) {
            values.put(p.name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(p.name, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(p.name, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(p.name, ((Number) v).doubleValue());
        } else if (v instanceof String || v instanceof Character) {
            values.put(p.name, String.valueOf(v));
        } else if (t == byte[].class) {
            values.put(p.name, (byte[]) v);
        } else {
            // Values of any other type are stored here as Gson JSON text in a TEXT column. LiteOrm
            // itself writes Serializable fields as Java-serialized bytes in a BLOB column, so a
            // column written by one cannot be read by the other.
            values.put(p.name, gson.toJson(v, p.field.getGenericType()));
        }
    }

    private void read(Cursor c, int i, Prop p, Object target) {
        Class<?> t = p.field.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) set(p.field, target, null);
            return;
        }
        Object v;
        if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == short.class || t == Short.class) v = c.getShort(i);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else if (t == String.class) v = c.getString(i);
        else if (t == char.class || t == Character.class) v = c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
        else if (t == byte[].class) v = c.getBlob(i);
        else v = gson.fromJson(c.getString(i), (Type) p.field.getGenericType());
        set(p.field, target, v);
    }

    private String keyString(Entity e, Object entity) {
        return String.valueOf(get(e.key.field, entity));
    }

    private static boolean isZero(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static void setNumber(Field f, Object target, long value) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) set(f, target, (int) value);
        else if (t == long.class || t == Long.class) set(f, target, value);
        else if (t == String.class) set(f, target, String.valueOf(value));
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Uses the no-argument constructor, or else one taking only plain values (primitives, String),
     * called with defaults (0/false/null); the fields are set afterwards.
     */
    private static Object newInstance(Class<?> claxx) {
        try {
            Constructor<?>[] constructors = claxx.getDeclaredConstructors();
            Constructor<?> best = null;
            for (Constructor<?> c : constructors) {
                if (c.getParameterTypes().length == 0) {
                    best = c;
                    break;
                }
                if (best == null && onlyPlainValues(c.getParameterTypes())) best = c;
            }
            if (best == null) throw new IllegalArgumentException("no usable constructor");
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = defaultValue(types[i]);
            return best.newInstance(args);
        } catch (Exception ex) {
            throw new IllegalStateException("cannot create " + claxx.getName(), ex);
        }
    }

    private static boolean onlyPlainValues(Class<?>[] types) {
        for (Class<?> t : types) {
            if (!t.isPrimitive() && t != String.class) return false;
        }
        return true;
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static class Entity {
        String table;
        Prop key;
        boolean autoKey;
        final List<Prop> columns = new ArrayList<>();
        final List<Prop> mappings = new ArrayList<>();
    }

    private static class Prop {
        Field field;
        String name;
        Class<?> elementType;
    }
}
