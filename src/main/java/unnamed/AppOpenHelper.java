/*
 * Opens the app database like DbMaster.UpgradeOpenHelper, but a schema upgrade hands the existing
 * tables of the four listed DAOs to MigrationHelper, with a listener that rebuilds the schema
 * through DbMaster's static create and drop helpers.
 */
package unnamed;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import org.greenrobot.greendao.database.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tallalia.xiaoshishengqian.db.CallLogInfoDao;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.db.SmsHistoryInfoDao;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;

/**
 * Overrides onUpgrade to hand the upgrade to MigrationHelper.migrate instead of dropping all
 * tables.
 */
public class AppOpenHelper extends DbMaster.UpgradeOpenHelper{
    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The raw SQLiteDatabase overload is overridden here, so greenDAO does not reach the parent's
     * Database overload and its drop-all path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each DAO class listed must also be registered in DbMaster, because the listener creates
        // and drops tables only through DbMaster's helpers.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DbMaster.createAllTables(db,ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DbMaster.dropAllTables(db,ifExists);
            }
        },
        CallLogInfoDao.class,
        SmsHistoryInfoDao.class,
        UserSecurityConfigDao.class,
        SelfStoreCacheInfoDao.class
        );
    }
}
