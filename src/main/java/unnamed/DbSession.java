package unnamed;

import com.tallalia.xiaoshishengqian.db.CallLogInfoDao;
import com.tallalia.xiaoshishengqian.db.SelfStoreCacheInfoDao;
import com.tallalia.xiaoshishengqian.db.SmsHistoryInfoDao;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;
import com.tallalia.xiaoshishengqian.entities.CallLogInfo;
import com.tallalia.xiaoshishengqian.entities.SelfStoreCacheInfo;
import com.tallalia.xiaoshishengqian.entities.SmsHistoryInfo;
import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;

import java.util.Map;

/**
 * Holds one DAO per table. Each DAO gets its own config, taken from the master's shared map and
 * given this session's type.
 */
public class DbSession extends bkb{
    
    private final blr callLogDaoConfig;
    private final blr selfStoreDaoConfig;
    private final blr smsHistoryDaoConfig;
    private final blr userSecurityDaoConfig;

    private final CallLogInfoDao callLogInfoDao;
    private final SelfStoreCacheInfoDao selfStoreCacheInfoDao;
    private final SmsHistoryInfoDao smsHistoryInfoDao;
    private final UserSecurityConfigDao userSecurityConfigDao;

    /**
     * daoConfigMap.get returns null for a DAO class that DbMaster did not register, and the
     * chained call then throws NullPointerException.
     */
    public DbSession(blg db, blq type, Map<Class<? extends bjz<?, ?>>, blr> daoConfigMap) {
        super(db);

        callLogDaoConfig = daoConfigMap.get(CallLogInfoDao.class).O000000o();
        callLogDaoConfig.O000000o(type);

        selfStoreDaoConfig = daoConfigMap.get(SelfStoreCacheInfoDao.class).O000000o();
        selfStoreDaoConfig.O000000o(type);

        smsHistoryDaoConfig = daoConfigMap.get(SmsHistoryInfoDao.class).O000000o();
        smsHistoryDaoConfig.O000000o(type);

        userSecurityDaoConfig = daoConfigMap.get(UserSecurityConfigDao.class).O000000o();
        userSecurityDaoConfig.O000000o(type);

        callLogInfoDao = new CallLogInfoDao(callLogDaoConfig, this);
        selfStoreCacheInfoDao = new SelfStoreCacheInfoDao(selfStoreDaoConfig, this);
        smsHistoryInfoDao = new SmsHistoryInfoDao(smsHistoryDaoConfig, this);
        userSecurityConfigDao = new UserSecurityConfigDao(userSecurityDaoConfig, this);

        // Maps each entity class to its DAO. A new table needs a line here as well as in DbMaster.
        O000000o(CallLogInfo.class, callLogInfoDao);
        O000000o(SelfStoreCacheInfo.class, selfStoreCacheInfoDao);
        O000000o(SmsHistoryInfo.class, smsHistoryInfoDao);
        O000000o(UserSecurityConfig.class, userSecurityConfigDao);
    }
    
    public void clearIdentityScopes() {
        // A DAO added to the session must also be added here, or its config is skipped when
        // identity scopes are cleared.
        callLogDaoConfig.O00000o0();
        selfStoreDaoConfig.O00000o0();
        smsHistoryDaoConfig.O00000o0();
        userSecurityDaoConfig.O00000o0();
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
