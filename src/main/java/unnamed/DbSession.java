/*
 * Holds one DAO per entity on a shared database. The constructor clones each DAO's config from the
 * master's map, gives the clone an identity scope of the requested type, builds the DAO on that
 * clone and registers it under its entity class. Because the configs are cloned, the entity caches
 * belong to this session, and clearIdentityScopes empties only this session's four caches.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.tallalia.xiaoshishengqian.db.CallLogInfoDao;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.db.SmsHistoryInfoDao;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;
import com.tallalia.xiaoshishengqian.entities.CallLogInfo;
import com.tallalia.xiaoshishengqian.entities.SelfStoreCacheInfo;
import com.tallalia.xiaoshishengqian.entities.SmsHistoryInfo;
import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;

import java.util.Map;

public class DbSession extends AbstractDaoSession{
    
    /**
     * Copies of the master's configs, private to this session; each one carries this session's
     * identity scope.
     */
    private final DaoConfig callLogDaoConfig;
    private final DaoConfig selfStoreDaoConfig;
    private final DaoConfig smsHistoryDaoConfig;
    private final DaoConfig userSecurityDaoConfig;

    private final CallLogInfoDao callLogInfoDao;
    private final SelfStoreCacheInfoDao selfStoreCacheInfoDao;
    private final SmsHistoryInfoDao smsHistoryInfoDao;
    private final UserSecurityConfigDao userSecurityConfigDao;

    public DbSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope out of the shared map, so each session caches its
        // entities separately.
        callLogDaoConfig = daoConfigMap.get(CallLogInfoDao.class).clone();
        callLogDaoConfig.initIdentityScope(type);

        selfStoreDaoConfig = daoConfigMap.get(SelfStoreCacheInfoDao.class).clone();
        selfStoreDaoConfig.initIdentityScope(type);

        smsHistoryDaoConfig = daoConfigMap.get(SmsHistoryInfoDao.class).clone();
        smsHistoryDaoConfig.initIdentityScope(type);

        userSecurityDaoConfig = daoConfigMap.get(UserSecurityConfigDao.class).clone();
        userSecurityDaoConfig.initIdentityScope(type);

        // The DAOs are built on the cloned configs, so their caching follows the scope type given
        // to this session.
        callLogInfoDao = new CallLogInfoDao(callLogDaoConfig, this);
        selfStoreCacheInfoDao = new SelfStoreCacheInfoDao(selfStoreDaoConfig, this);
        smsHistoryInfoDao = new SmsHistoryInfoDao(smsHistoryDaoConfig, this);
        userSecurityConfigDao = new UserSecurityConfigDao(userSecurityDaoConfig, this);

        // Registering by entity class lets the generic insert, load and query methods of
        // AbstractDaoSession find the DAO for an entity.
        registerDao(CallLogInfo.class, callLogInfoDao);
        registerDao(SelfStoreCacheInfo.class, selfStoreCacheInfoDao);
        registerDao(SmsHistoryInfo.class, smsHistoryInfoDao);
        registerDao(UserSecurityConfig.class, userSecurityConfigDao);
    }
    
    /**
     * Empties the cached entities so later loads read from the database again; stored rows are
     * untouched.
     */
    public void clearIdentityScopes() {
        callLogDaoConfig.clearIdentityScope();
        selfStoreDaoConfig.clearIdentityScope();
        smsHistoryDaoConfig.clearIdentityScope();
        userSecurityDaoConfig.clearIdentityScope();
    }

    public CallLogInfoDao getCallLogInfoDao() {
        return callLogInfoDao;
    }

    public SelfStoreCacheInfoDao getSelfStoreCacheInfoDao() {
        return selfStoreCacheInfoDao;
    }

    public SmsHistoryInfoDao getSmsHistoryInfoDao() {
        return smsHistoryInfoDao;
    }

    public UserSecurityConfigDao getUserSecurityConfigDao() {
        return userSecurityConfigDao;
    }

}
