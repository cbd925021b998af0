/*
 * greenDAO schema at version 2 for four DAOs. Static helpers create or drop every table;
 * BaseOpenHelper creates the tables when the database is first opened, and UpgradeOpenHelper drops
 * and recreates them on upgrade. The constructor registers each DAO class, so that sessions can
 * clone per-DAO configs from daoConfigMap. newDevSession ties these together by opening a writable
 * database and returning a fresh session.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tallalia.xiaoshishengqian.db.CallLogInfoDao;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.db.SmsHistoryInfoDao;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DbMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper and to the master; raising it makes Android call onUpgrade on
     * databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails; onCreate passes
        // false because the database file is new.
        CallLogInfoDao.createTable(db, ifNotExists);
        SelfStoreCacheInfoDao.createTable(db, ifNotExists);
        SmsHistoryInfoDao.createTable(db, ifNotExists);
        UserSecurityConfigDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as in onUpgrade, missing tables are tolerated.
        CallLogInfoDao.dropTable(db, ifExists);
        SelfStoreCacheInfoDao.dropTable(db, ifExists);
        SmsHistoryInfoDao.dropTable(db, ifExists);
        UserSecurityConfigDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The framework calls onCreate only when the database has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost; onCreate then rebuilds an empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DbSession newDevSession(Context context, String name) {
        // Uses the drop-all UpgradeOpenHelper, not the migrating AppOpenHelper, so an upgrade
        // through this path wipes the data.
        Database db = new UpgradeOpenHelper(context, name).getWritableDb();
        DbMaster devMaster = new DbMaster(db);
        return devMaster.newSession();
    }

    public DbMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DbMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DbSession clones the config of all four DAO classes, so each one must be registered
        // here.
        registerDaoClass(CallLogInfoDao.class);
        registerDaoClass(SelfStoreCacheInfoDao.class);
        registerDaoClass(SmsHistoryInfoDao.class);
        registerDaoClass(UserSecurityConfigDao.class);
    }
    
    @Override
    public DbSession newSession() {
        // Sessions share this master's database and DAO config map; without an argument they use
        // IdentityScopeType.Session.
        return new DbSession(db, IdentityScopeType.Session, daoConfigMap);
    }    
    
    @Override
    public DbSession newSession(IdentityScopeType type) {
        return new DbSession(db, type, daoConfigMap);
    }
    
}
