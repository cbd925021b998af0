package com.tallalia.xiaoshishengqian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;

import unnamed.DbSession;
import unnamed.bjz;
import unnamed.bkh;
import unnamed.blg;
import unnamed.bli;
import unnamed.blr;

/**
 * Maps UserSecurityConfig objects to the USER_SECURITY_CONFIG table. Column positions 0 to 4 must
 * stay in the same order in Properties, createTable, both bindValues methods and the cursor reads.
 */
public class UserSecurityConfigDao extends bjz {

    public static final String TABLENAME = "USER_SECURITY_CONFIG";

    public UserSecurityConfigDao(blr config) {
        super(config);
    }

    public UserSecurityConfigDao(blr config, DbSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The first bkh argument is the column position and the last is the SQL column name. Only
     * idProp is marked true, matching the INTEGER PRIMARY KEY column "_id".
     */
    public static class Properties {

        public final static bkh idProp = new bkh(0, Long.class, "id", true, "_id");

        public final static bkh phoneNumberProp = new bkh(1, String.class, "phoneNumber", false, "PHONE_NUMBER");

        public final static bkh gesturePasswordOpenProp = new bkh(2, boolean.class, "gesturePasswordOpen", false, "GESTURE_PASSWORD_OPEN");

        public final static bkh gesturePasswordProp = new bkh(3, String.class, "gesturePassword", false, "GESTURE_PASSWORD");

        public final static bkh fingerPrintOpenProp = new bkh(4, boolean.class, "fingerPrintOpen", false, "FINGER_PRINT_OPEN");
    }

    public static void createTable(blg db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PHONE_NUMBER is UNIQUE, so inserting a second row with the same non-null phone number
        // fails. The two flag columns are NOT NULL and hold 0 or 1.
        db.O000000o("CREATE TABLE " + constraint + "\"USER_SECURITY_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE_NUMBER\" TEXT UNIQUE ," + // 1: phoneNumber
                "\"GESTURE_PASSWORD_OPEN\" INTEGER NOT NULL ," + // 2: gesturePasswordOpen
                "\"GESTURE_PASSWORD\" TEXT," + // 3: gesturePassword
                "\"FINGER_PRINT_OPEN\" INTEGER NOT NULL );"); // 4: fingerPrintOpen
    }

    public static void dropTable(blg db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SECURITY_CONFIG\"";
        db.O000000o(sql);
    }

    /**
     * Binds in the same order as the SQLiteStatement overload below, with the same null skipping;
     * keep the two in step.
     */
    protected final void bindValues(bli stmt, UserSecurityConfig entity) {
        stmt.O00000o();

        Long id = entity.getId();
        // Bind indexes are column positions plus one, since statement parameters start at 1.
        if (id != null) {
            stmt.O000000o(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.O000000o(2, phoneNumber);
        }
        stmt.O000000o(3, entity.getGesturePasswordOpen() ? 1L : 0L);

        String gesturePassword = entity.getGesturePassword();
        if (gesturePassword != null) {
            stmt.O000000o(4, gesturePassword);
        }
        stmt.O000000o(5, entity.getFingerPrintOpen() ? 1L : 0L);
    }

    protected final void bindValues(SQLiteStatement stmt, UserSecurityConfig entity) {
        // The statement may be reused, so old bindings are cleared first. Otherwise a null field
        // skipped below would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds as NULL, so the INTEGER PRIMARY KEY column gets a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
        // Booleans are stored as 1 or 0 to fit the NOT NULL INTEGER columns.
        stmt.bindLong(3, entity.getGesturePasswordOpen() ? 1L : 0L);

        String gesturePassword = entity.getGesturePassword();
        if (gesturePassword != null) {
            stmt.bindString(4, gesturePassword);
        }
        stmt.bindLong(5, entity.getFingerPrintOpen() ? 1L : 0L);
    }

    /**
     * offset is where this entity's columns start in the cursor, and _id is the first of them.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Flag columns read as true for any non-zero value, such as 1 or 2.
     */
    public UserSecurityConfig readEntity(Cursor cursor, int offset) {
        UserSecurityConfig entity = new UserSecurityConfig(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
                cursor.getShort(offset + 2) != 0, // gesturePasswordOpen
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gesturePassword
                cursor.getShort(offset + 4) != 0 // fingerPrintOpen
        );
        return entity;
    }

    public void readEntity(Cursor cursor, UserSecurityConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGesturePasswordOpen(cursor.getShort(offset + 2) != 0);
        entity.setGesturePassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFingerPrintOpen(cursor.getShort(offset + 4) != 0);
    }

    /**
     * Writes the inserted row id into the entity, so hasKey returns true from then on, and returns
     * the same value.
     */
    protected final Long updateKeyAfterInsert(UserSecurityConfig entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of failing.
     */
    public Long getKey(UserSecurityConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(UserSecurityConfig entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean O000000o() {
        return true;
    }

    // Untyped entry points of the base class, each delegating to the typed method above.

    @Override
    public Object O000000o(Object entity, long rowId) {
        return updateKeyAfterInsert((UserSecurityConfig) entity, rowId);
    }

    @Override
    public void O000000o(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (UserSecurityConfig) entity, offset);
    }

    @Override
    public void O000000o(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (UserSecurityConfig) entity);
    }

    @Override
    public void O000000o(bli stmt, Object entity) {
        bindValues(stmt, (UserSecurityConfig) entity);
    }

    @Override
    public boolean O000000o(Object entity) {
        return hasKey((UserSecurityConfig) entity);
    }

    @Override
    public Object O00000Oo(Object entity) {
        return getKey((UserSecurityConfig) entity);
    }

    @Override
    public Object O00000o(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public Object O00000o0(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

}
