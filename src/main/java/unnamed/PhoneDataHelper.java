/*
 * Reads go through findConfig, which looks up the single row for a phone number. Saving a gesture
 * password or enabling fingerprint goes through findOrCreateConfig and insertOrReplace, so the
 * first write creates the row. Clearing and disabling only update a row that already exists and do
 * nothing otherwise, which also leaves any existing row's other setting untouched.
 */
package unnamed;

import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;
import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;

/**
 * 按账号保存的安全设置（手势密码、指纹开关），存放在 USER_SECURITY_CONFIG 表，每个账号（手机号）一行。
 * 账号为空时读取返回关闭/空串，写入不做任何事。
 */
public class PhoneDataHelper {

    private static PhoneDataHelper phoneDataHelper;

    private PhoneDataHelper() {   //to prevent creating objects.
    }

    /**
     * The lazy singleton is synchronized so two threads cannot create two instances. The object
     * holds no state of its own.
     */
    public static synchronized PhoneDataHelper getInstance() {
        if (phoneDataHelper == null) {
            phoneDataHelper = new PhoneDataHelper();
        }
        return phoneDataHelper;
    }

    /**
     * 每次从当前 App 的会话里取，不缓存，以免持有已销毁的数据库。
     */
    private UserSecurityConfigDao getDao() {
        return App.getApplicationLike().getDaoSession().getUserSecurityConfigDao();
    }

    /**
     * 查询账号对应的设置，没有时返回 null。
     */
    private UserSecurityConfig findConfig(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // The query expects at most one row per phone number, matching the one-row-per-account
        // layout.
        return getDao().queryBuilder()
                .where(UserSecurityConfigDao.Properties.phoneNumberProp.eq(account))
                .unique();
    }

    /**
     * 查询账号对应的设置，没有时新建一条（尚未保存）。
     */
    private UserSecurityConfig findOrCreateConfig(String account) {
        UserSecurityConfig config = findConfig(account);
        if (config == null) {
            // The new object is not saved here. The caller's insertOrReplace stores it.
            config = new UserSecurityConfig(null, account, false, null, false);
        }
        return config;
    }

    /**
     * 手势密码是否开启
     */
    public boolean isGesturePasswordOpen(String account) {
        UserSecurityConfig config = findConfig(account);
        // A missing row reads as closed, the same as an explicit false.
        return config != null && config.getGesturePasswordOpen();
    }

    /**
     * 获取手势密码，未设置时返回空串
     */
    public String getGesturePassword(String account) {
        UserSecurityConfig config = findConfig(account);
        if (config == null || config.getGesturePassword() == null) {
            return "";
        }
        return config.getGesturePassword();
    }

    /**
     * 指纹解锁是否开启
     */
    public boolean isFingerPrintOpen(String account) {
        UserSecurityConfig config = findConfig(account);
        return config != null && config.getFingerPrintOpen();
    }

    /**
     * 保存手势密码，同时开启手势密码
     */
    public void saveGesturePassword(String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        UserSecurityConfig config = findOrCreateConfig(account);
        config.setGesturePassword(pwd);
        // The open flag follows the password: "" or null stores the value and sets open to false,
        // while "1235" sets it to true.
        config.setGesturePasswordOpen(!TextUtils.isEmpty(pwd));
        // insertOrReplace covers both a newly created row and an existing one with the same key.
        getDao().insertOrReplace(config);
    }

    /**
     * 清除手势密码，同时关闭手势密码；指纹设置不变
     */
    public void clearGesturePassword(String account) {
        // findConfig rather than findOrCreateConfig, because clearing a setting for an account
        // with no row has nothing to do. An empty account returns null here too.
        UserSecurityConfig config = findConfig(account);
        if (config == null) {
            return;
        }
        config.setGesturePassword(null);
        config.setGesturePasswordOpen(false);
        // update is used because the row is known to exist at this point.
        getDao().update(config);
    }

    /**
     * 开启指纹解锁
     */
    public void enableFingerPrint(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        UserSecurityConfig config = findOrCreateConfig(account);
        // Only the fingerprint flag changes. An existing row keeps its gesture password and
        // gesture flag.
        config.setFingerPrintOpen(true);
        getDao().insertOrReplace(config);
    }

    /**
     * 关闭指纹解锁
     */
    public void disableFingerPrint(String account) {
        UserSecurityConfig config = findConfig(account);
        if (config == null) {
            return;
        }
        config.setFingerPrintOpen(false);
        // Only an existing row is updated. A missing account stays without a row.
        getDao().update(config);
    }
}
