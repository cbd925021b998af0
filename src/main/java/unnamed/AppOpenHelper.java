package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tallalia.xiaoshishengqian.db.CallLogInfoDao;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.db.SmsHistoryInfoDao;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;

/**
 * Overrides onUpgrade to hand the upgrade to DbMigrationHelper.migrate instead of dropping all
 * tables.
 */
public class AppOpenHelper extends DbMaster.UpgradeOpenHelper{
    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The listener routes table creation and dropping to DbMaster. The DAO classes listed
        // below must cover every table DbMaster creates.
        DbMigrationHelper.migrate(db, new DbMigrationHelper.TableListener() {
            @Override
            public void onCreateAllTables(blg db, boolean ifNotExists) {
                DbMaster.createAllTables(db,ifNotExists);
            }

            @Override
            public void onDropAllTables(blg db, boolean ifExists) {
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
