package com.tallalia.xiaoshishengqian.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallalia.xiaoshishengqian.entities.SmsHistoryInfo;

import unnamed.DbSession;

/**
 * Maps SmsHistoryInfo objects to the SMS_HISTORY_INFO table (短信记录). Column positions 0 to 4 must
 * stay in the same order in Properties, createTable, both bindValues methods and the cursor reads.
 */
public class SmsHistoryInfoDao extends AbstractDao<SmsHistoryInfo, Long> {

    public static final String TABLENAME = "SMS_HISTORY_INFO";

    public SmsHistoryInfoDao(DaoConfig config) {
        super(config);
    }

    public SmsHistoryInfoDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The first Property argument is the column position and the last is the SQL column name.
     */
    public static class Properties {

        public final static Property idProp = new Property(0, Long.class, "id", true, "_id");

        public final static Property phoneNumberProp = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");

        public final static Property bodyProp = new Property(2, String.class, "body", false, "BODY");

        public final static Property dateProp = new Property(3, long.class, "date", false, "DATE");

        public final static Property typeProp = new Property(4, int.class, "type", false, "TYPE");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMS_HISTORY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE_NUMBER\" TEXT," + // 1: phoneNumber
                "\"BODY\" TEXT," + // 2: body
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMS_HISTORY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmsHistoryInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmsHistoryInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmsHistoryInfo readEntity(Cursor cursor, int offset) {
        SmsHistoryInfo entity = new SmsHistoryInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
                cursor.getLong(offset + 3), // date
                cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmsHistoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SmsHistoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmsHistoryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmsHistoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
