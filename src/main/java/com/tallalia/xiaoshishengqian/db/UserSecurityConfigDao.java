/*
 * Maps UserSecurityConfig entities to rows of the USER_SECURITY_CONFIG SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's five fields into statement parameters 1 to 5, and both readEntity
 * methods read them back from cursor columns offset+0 to offset+4. The column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets must therefore
 * stay aligned. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity,
 * which getKey and hasKey then report.
 */
package com.tallalia.xiaoshishengqian.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;

import unnamed.DbSession;

public class UserSecurityConfigDao extends AbstractDao<UserSecurityConfig, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_SECURITY_CONFIG";

    public UserSecurityConfigDao(DaoConfig config) {
        super(config);
    }

    public UserSecurityConfigDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The first Property argument is the column position and the last is the SQL column name. Only
     * idProp is marked true, matching the INTEGER PRIMARY KEY column "_id".
     */
    public static class Properties {

        public final static Property idProp = new Property(0, Long.class, "id", true, "_id");

        public final static Property phoneNumberProp = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");

        public final static Property gesturePasswordOpenProp = new Property(2, boolean.class, "gesturePasswordOpen", false, "GESTURE_PASSWORD_OPEN");

        public final static Property gesturePasswordProp = new Property(3, String.class, "gesturePassword", false, "GESTURE_PASSWORD");

        public final static Property fingerPrintOpenProp = new Property(4, boolean.class, "fingerPrintOpen", false, "FINGER_PRINT_OPEN");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PHONE_NUMBER is UNIQUE, so inserting a second row with the same non-null phone number
        // fails under SQLite's default conflict handling, while SQLite still allows several NULL
        // phone numbers; the two flags are INTEGER NOT NULL because they are always bound as 0 or
        // 1.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SECURITY_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE_NUMBER\" TEXT UNIQUE ," + // 1: phoneNumber
                "\"GESTURE_PASSWORD_OPEN\" INTEGER NOT NULL ," + // 2: gesturePasswordOpen
                "\"GESTURE_PASSWORD\" TEXT," + // 3: gesturePassword
                "\"FINGER_PRINT_OPEN\" INTEGER NOT NULL );"); // 4: fingerPrintOpen
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SECURITY_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSecurityConfig entity) {
        // The statement is reused across entities and a null field skips its bind, so clearing
        // first makes that slot NULL instead of keeping the previous entity's value; a null id
        // binds NULL, and SQLite then assigns a fresh rowid to the INTEGER PRIMARY KEY.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
        // Booleans are stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(3, entity.getGesturePasswordOpen() ? 1L : 0L);

        String gesturePassword = entity.getGesturePassword();
        if (gesturePassword != null) {
            stmt.bindString(4, gesturePassword);
        }
        stmt.bindLong(5, entity.getFingerPrintOpen() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSecurityConfig entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
        stmt.bindLong(3, entity.getGesturePasswordOpen() ? 1L : 0L);

        String gesturePassword = entity.getGesturePassword();
        if (gesturePassword != null) {
            stmt.bindString(4, gesturePassword);
        }
        stmt.bindLong(5, entity.getFingerPrintOpen() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserSecurityConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor order id, phoneNumber, gesturePasswordOpen,
        // gesturePassword, fingerPrintOpen; the flag columns are read without an isNull check
        // because the schema declares them NOT NULL.
        UserSecurityConfig entity = new UserSecurityConfig(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
                cursor.getShort(offset + 2) != 0, // gesturePasswordOpen
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gesturePassword
                cursor.getShort(offset + 4) != 0 // fingerPrintOpen
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSecurityConfig entity, int offset) {
        // Overwrites every field of an existing entity in place with the row at offset, using the
        // same column mapping as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGesturePasswordOpen(cursor.getShort(offset + 2) != 0);
        entity.setGesturePassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFingerPrintOpen(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSecurityConfig entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 7 sets the
        // entity's id to 7, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSecurityConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSecurityConfig entity) {
        // Dereferences entity directly, so it needs a non-null argument, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue updates for this entity type.
        return true;
    }

}
