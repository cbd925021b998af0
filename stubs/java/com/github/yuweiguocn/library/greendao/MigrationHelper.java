// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (io.github.yuweiguocn), which the registry does
// not serve: only the members this app calls, written for greenDAO 3.3.0.
// migrate keeps the rows of every DAO table across a schema change: each table is copied to a temp
// table, all tables are dropped and created anew, and the columns both versions share are copied back.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The copy is an ordinary table in the main database rather than a CREATE TEMPORARY TABLE, as
 * GreenDaoUpgradeHelper makes it, so until the final DROP TABLE it sits beside the real tables;
 * the DROP TABLE IF EXISTS before each copy first clears any copy an earlier run left behind.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener, Class<?>... daoClasses) {
        migrate(new StandardDatabase(db), listener, daoClasses);
    }

    public static void migrate(Database db, ReCreateAllTableListener listener, Class<?>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<?> daoClass : daoClasses) {
            tables.add(tableName(daoClass));
        }
        for (String table : tables) {
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(table + TEMP_SUFFIX));
                db.execSQL("CREATE TABLE " + quote(table + TEMP_SUFFIX) + " AS SELECT * FROM " + quote(table));
            }
        }
        if (listener != null) {
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        } else {
            for (Class<?> daoClass : daoClasses) {
                callTableMethod(daoClass, "dropTable", db, true);
                callTableMethod(daoClass, "createTable", db, false);
            }
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (tableExists(db, temp)) {
                restore(db, table, temp);
                db.execSQL("DROP TABLE " + quote(temp));
            }
        }
    }

    /** Copies the shared columns back; new NOT NULL columns without a default get 0 or ''. */
    private static void restore(Database db, String table, String temp) {
        Map<String, Column> newColumns = columns(db, table);
        Map<String, Column> oldColumns = columns(db, temp);
        StringBuilder targets = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Column column : newColumns.values()) {
            String value;
            if (oldColumns.containsKey(column.name)) {
                value = quote(column.name);
            } else if (column.notNull && column.defaultValue == null && !column.primaryKey) {
                value = isNumeric(column.type) ? "0" : "''";
            } else {
                continue;
            }
            if (targets.length() > 0) {
                targets.append(", ");
                values.append(", ");
            }
            targets.append(quote(column.name));
            values.append(value);
        }
        if (targets.length() > 0) {
            db.execSQL("INSERT INTO " + quote(table) + " (" + targets + ") SELECT " + values
                    + " FROM " + quote(temp));
        }
    }

    private static String tableName(Class<?> daoClass) {
        try {
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(daoClass.getName() + " has no static TABLENAME", e);
        }
    }

    private static void callTableMethod(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            daoClass.getMethod(name, Database.class, boolean.class).invoke(null, db, flag);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(daoClass.getName() + "." + name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(daoClass.getName() + " has no static " + name
                    + "(Database, boolean)", e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static Map<String, Column> columns(Database db, String table) {
        Map<String, Column> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (cursor.moveToNext()) {
                Column column = new Column();
                column.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                column.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                column.notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0;
                column.defaultValue = cursor.getString(cursor.getColumnIndexOrThrow("dflt_value"));
                column.primaryKey = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) != 0;
                columns.put(column.name, column);
            }
        }
        return columns;
    }

    private static boolean isNumeric(String type) {
        String t = type == null ? "" : type.toUpperCase();
        return t.contains("INT") || t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")
                || t.contains("NUM") || t.contains("BOOL");
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static final class Column {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
        boolean primaryKey;
    }
}
