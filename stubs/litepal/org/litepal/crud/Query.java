/*
 * A small stand-in for the LitePal library (not served by the registries here), doing the work on
 * Android's SQLite. This part is the chained query returned by DataSupport.where and order.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Where clause and order pass through as the caller wrote them; limit and offset are bound as ?.
 */
public class Query {

    String where;
    String[] args = new String[0];
    private String order;
    private Integer limit;
    private Integer offset;

    Query() {
    }

    /** conditions[0] is the where clause as given, the rest its ? arguments. */
    public Query where(String... conditions) {
        if (conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public Query order(String order) {
        this.order = order;
        return this;
    }

    public Query limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Query offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** A new list of rows, each made with the no-arg constructor and its fields set, id too. */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = DataSupport.database(modelClass);
        List<Field> fields = DataSupport.fields(modelClass);
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(fields.get(i).getName());
        }
        sql.append(" FROM ").append(DataSupport.table(modelClass));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        List<String> sqlArgs = new ArrayList<>(Arrays.asList(args));
        // SQLite takes OFFSET only after a LIMIT; -1 means no limit.
        if (limit != null || offset != null) {
            sql.append(" LIMIT ?");
            sqlArgs.add(String.valueOf(limit != null ? limit : -1));
            if (offset != null) {
                sql.append(" OFFSET ?");
                sqlArgs.add(String.valueOf(offset));
            }
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), sqlArgs.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    DataSupport.read(cursor, i, fields.get(i), model);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Rows matching the where clause; order, limit and offset do not apply. */
    public int count(Class<?> modelClass) {
        SQLiteDatabase db = DataSupport.database(modelClass);
        return (int) DatabaseUtils.queryNumEntries(db, DataSupport.table(modelClass), where, args);
    }
}
