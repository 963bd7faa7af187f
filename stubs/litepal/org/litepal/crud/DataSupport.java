/*
 * A small stand-in for the LitePal library (not served by the registries here), doing the work on
 * Android's SQLite. This part is the base class of the stored models and their table mapping.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per model class, named by its simple name, with a column for each declared instance
 * field; the "id" field is the INTEGER PRIMARY KEY AUTOINCREMENT.
 */
public class DataSupport {

    /** Tables made in the database tablesIn; both guarded by DataSupport.class. */
    private static final Set<String> tables = new HashSet<>();
    private static SQLiteDatabase tablesIn;

    public DataSupport() {
    }

    /**
     * Inserts a new row when id is 0 and sets id from it; otherwise writes all fields to the row
     * with this id.
     */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = values(true);
        long id = ((Number) get(idField(getClass()), this)).longValue();
        if (id != 0) {
            String[] args = {String.valueOf(id)};
            return db.update(table(getClass()), values, "id = ?", args) > 0;
        }
        long row = db.insert(table(getClass()), null, values);
        if (row == -1) {
            return false;
        }
        Field field = idField(getClass());
        set(field, this, field.getType() == long.class ? (Object) row : (int) row);
        return true;
    }

    /**
     * Writes only the fields that hold a value (not null, not 0) to the row with this id.
     */
    public int update(long id) {
        ContentValues values = values(false);
        if (values.size() == 0) {
            return 0;
        }
        String[] args = {String.valueOf(id)};
        return database(getClass()).update(table(getClass()), values, "id = ?", args);
    }

    /**
     * conditions[0] is the where clause, the rest its ? arguments; no conditions deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Query query = new Query().where(conditions);
        String where = query.where == null ? "1" : query.where;
        return database(modelClass).delete(table(modelClass), where, query.args);
    }

    public static int delete(Class<?> modelClass, long id) {
        String[] args = {String.valueOf(id)};
        return database(modelClass).delete(table(modelClass), "id = ?", args);
    }

    public static Query order(String order) {
        return new Query().order(order);
    }

    public static Query where(String... conditions) {
        return new Query().where(conditions);
    }

    /** Field values as columns, without id; with all false, only the fields that hold a value (not null or 0). */
    private ContentValues values(boolean all) {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            if (field.getName().equals("id")) {
                continue;
            }
            Object value = get(field, this);
            boolean unset = value == null
                    || value instanceof Number && ((Number) value).longValue() == 0;
            if (!all && unset) {
                continue;
            }
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof String) {
                values.put(field.getName(), (String) value);
            } else {
                values.put(field.getName(), ((Number) value).longValue());
            }
        }
        return values;
    }

    /** The database, with the model's table made if this database has not got it yet. */
    static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesIn) {
            tables.clear();
            tablesIn = db;
        }
        String table = table(modelClass);
        if (!tables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ')
                            .append(sqlType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.add(table);
        }
        return db;
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Declared instance fields of a stored type, id too; not static, transient or synthetic. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                    || field.isSynthetic() || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** Sets the field from column i of the cursor's row; a NULL leaves the field as it is. */
    static void read(Cursor cursor, int i, Field field, Object model) {
        Class<?> type = field.getType();
        if (cursor.isNull(i)) {
            return;
        }
        if (type == int.class) {
            set(field, model, cursor.getInt(i));
        } else if (type == long.class) {
            set(field, model, cursor.getLong(i));
        } else {
            set(field, model, cursor.getString(i));
        }
    }

    /** The models hold int, long and String fields. */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class) {
            return "INTEGER";
        } else if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static Field idField(Class<?> modelClass) {
        try {
            Field field = modelClass.getDeclaredField("id");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(modelClass.getName() + " has no id field", e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
