package com.tallalia.xiaoshishengqian.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallalia.xiaoshishengqian.entities.CallLogInfo;

import unnamed.DbSession;

/**
 * Maps CallLogInfo objects to the CALL_LOG_INFO table (通话记录). Column positions 0 to 5 must stay
 * in the same order in Properties, createTable, both bindValues methods and the cursor reads.
 */
public class CallLogInfoDao extends AbstractDao<CallLogInfo, Long> {

    public static final String TABLENAME = "CALL_LOG_INFO";

    public CallLogInfoDao(DaoConfig config) {
        super(config);
    }

    public CallLogInfoDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The first Property argument is the column position and the last is the SQL column name.
     */
    public static class Properties {

        public final static Property idProp = new Property(0, Long.class, "id", true, "_id");

        public final static Property phoneNumberProp = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");

        public final static Property nameProp = new Property(2, String.class, "name", false, "NAME");

        public final static Property dateProp = new Property(3, long.class, "date", false, "DATE");

        public final static Property typeProp = new Property(4, int.class, "type", false, "TYPE");

        public final static Property durationProp = new Property(5, long.class, "duration", false, "DURATION");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE_NUMBER\" TEXT," + // 1: phoneNumber
                "\"NAME\" TEXT," + // 2: name
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"DURATION\" INTEGER NOT NULL );"); // 5: duration
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallLogInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallLogInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallLogInfo readEntity(Cursor cursor, int offset) {
        CallLogInfo entity = new CallLogInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getLong(offset + 3), // date
                cursor.getInt(offset + 4), // type
                cursor.getLong(offset + 5) // duration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallLogInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CallLogInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallLogInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallLogInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
