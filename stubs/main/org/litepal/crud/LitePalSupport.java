// Stand-in for LitePal's model base class (LitePal is not served as a jar): save and updateAll over
// Android's SQLite, with values bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Maps a model's fields to columns by reflection, skipping static, transient, synthetic and
 * ignored fields and reading inherited ones up to this class. It inserts on save, updates matching
 * rows on updateAll, and builds instances back from cursor rows.
 */
public class LitePalSupport {
    private long id;
    private final Set<String> fieldsToSetToDefault = new HashSet<>();

    /**
     * Always inserts a new row, even for an object that was saved before, where LitePal would
     * update that object's row; a failed insert returns false.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : storedFields(getClass())) {
                put(values, field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        long rowId = LitePal.database(getClass()).insert(tableName(getClass()), null, values);
        if (rowId == -1) {
            return false;
        }
        id = rowId;
        return true;
    }

    /** The next updateAll writes this field's default value too. */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    /**
     * Writes the fields that differ from a new instance's, and those named by setToDefault with
     * their default value, to every row matching the conditions.
     */
    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        try {
            Object blank = getClass().getDeclaredConstructor().newInstance();
            for (Field field : storedFields(getClass())) {
                Object value = field.get(this);
                if (fieldsToSetToDefault.contains(field.getName())) {
                    put(values, field.getName(), field.get(blank));
                } else if (!Objects.equals(value, field.get(blank))) {
                    put(values, field.getName(), value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        SQLiteDatabase db = LitePal.database(getClass());
        return db.update(tableName(getClass()), values, where, args);
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : storedFields(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : type == double.class || type == Double.class ? "REAL"
                    : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column != null && !column.defaultValue().isEmpty()) {
                sql.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(column.defaultValue()));
            }
        }
        return sql.append(')').toString();
    }

    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T row = modelClass.getDeclaredConstructor().newInstance();
            ((LitePalSupport) row).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : storedFields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(row, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(row, cursor.getInt(index));
                } else {
                    field.set(row, cursor.getDouble(index));
                }
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || field.isSynthetic() || (column != null && column.ignore())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Every value goes in as text, with booleans as 1 or 0, and null values are left out, where
     * LitePal puts typed values.
     */
    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            return;
        }
        // SQLite's column affinity turns numeric text back into numbers.
        values.put(name, value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
    }
}
