package com.tallalia.xiaoshishengqian.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallalia.xiaoshishengqian.entities.SelfStoreCacheInfo;

import unnamed.DbSession;

/**
 * Maps SelfStoreCacheInfo objects to the SELF_STORE_CACHE_INFO table (H5 存储项). ITEM_KEY is UNIQUE,
 * so insertOrReplace of an entity with an existing key replaces that row. Column positions 0 to 3
 * must stay in the same order in Properties, createTable, both bindValues methods and the cursor
 * reads.
 */
public class SelfStoreCacheInfoDao extends AbstractDao<SelfStoreCacheInfo, Long> {

    public static final String TABLENAME = "SELF_STORE_CACHE_INFO";

    public SelfStoreCacheInfoDao(DaoConfig config) {
        super(config);
    }

    public SelfStoreCacheInfoDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The first Property argument is the column position and the last is the SQL column name.
     */
    public static class Properties {

        public final static Property idProp = new Property(0, Long.class, "id", true, "_id");

        public final static Property itemKeyProp = new Property(1, String.class, "itemKey", false, "ITEM_KEY");

        public final static Property itemValueProp = new Property(2, String.class, "itemValue", false, "ITEM_VALUE");

        public final static Property updateTimeProp = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELF_STORE_CACHE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_KEY\" TEXT UNIQUE ," + // 1: itemKey
                "\"ITEM_VALUE\" TEXT," + // 2: itemValue
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELF_STORE_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelfStoreCacheInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemKey = entity.getItemKey();
        if (itemKey != null) {
            stmt.bindString(2, itemKey);
        }

        String itemValue = entity.getItemValue();
        if (itemValue != null) {
            stmt.bindString(3, itemValue);
        }
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelfStoreCacheInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemKey = entity.getItemKey();
        if (itemKey != null) {
            stmt.bindString(2, itemKey);
        }

        String itemValue = entity.getItemValue();
        if (itemValue != null) {
            stmt.bindString(3, itemValue);
        }
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelfStoreCacheInfo readEntity(Cursor cursor, int offset) {
        SelfStoreCacheInfo entity = new SelfStoreCacheInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemValue
                cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SelfStoreCacheInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelfStoreCacheInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelfStoreCacheInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelfStoreCacheInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
