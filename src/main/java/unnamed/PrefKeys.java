/*
 * Holds the string keys of the preferences file behind CacheStore, plus that file's name and two
 * string default values. The value of each constant, not its Java name, is what is stored on disk.
 * The strings must therefore stay unique and unchanged, or saved entries stop being found or two
 * constants share one entry.
 */
package unnamed;

import android.content.SharedPreferences;

public class PrefKeys {
    /**
     * File name passed to getSharedPreferences in the CacheStore constructor; changing it makes
     * the app open a different, empty file.
     */
    public static final String CACHE_NAME = "cache";

    public static final String USER_INFO = "userInfo";
    public static final String LOGIN_NAME = "loginName";
    public static final String DICTIONARY = "dictionary";
    public static final String LOGIN_PASS_WORD = "loginPassWord";
    public static final String SYS_ENUM_VERSION = "sysEnumVersion";
    public static final String SYS_ENUM_INFO = "sysEnumInfo";
    public static final String UPDATE = "update";
    public static final String APP_VER = "appVer";
    public static final String LOGIN_WAY = "loginWay";
    public static final String SAVE_DATE = "saveDate";
    public static final String MAIN_NOTICE = "mainNotice";
    public static final String LAST_USER_ACCOUNT = "last_user_account";

    /**
     * Only key strings are defined here; the type stored under each key is fixed by the put call
     * that writes it, and later CacheStore.get calls must pass a default of that same type.
     */
    public static final String GESTURE_PWD = "gesturePWD";
    /******************************系统******************************/
    public static final String GESTURE_PWD_DEFAULT = "false";
    /**
     * The stored key keeps the spelling "isFristLogin"; changing the string would leave values
     * saved under the old key unread.
     */
    public static final String IS_FIRST_LOGIN = "isFristLogin";
    public static final String LOGIN_FLAG_DEFAULT = "false";
    public static final String CURRENT_DAY_TIME = "currentDayTime";
    public static final String IS_SHOW_LOGIN_NAME = "isShowloginName";

    //用户邀请码
    public static final String INVITATION_CODE = "invitationCode";

    //登录方式
    public static final String LOGIN_MODE = "loginMode";
    /**
     * Keys are matched as exact strings, so the mixed case styles across this class must be kept
     * as written.
     */
    public static final String GRAND_CAMERA = "grand_camera";
    //自动登录token
    public static final String AUTO_LOGIN_TOKEN = "autoLoginToken";
    //下载ID
    public static final String DOWN_LOAD_ID = "downLoadId";
    //视频播放路径
    public static final String PLAY = "play";


    // 通用
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * ACCESS_TOKEN, IS_LOGIN, USER_ID, ACCOUNT_MASK, VERIFY_GESTURE_PASSWORD_FAIL_COUNT and
     * LOCATION_TRACK are the keys CacheStore.clearLoginData removes; a new per-login key must be
     * added to that method too if it should be cleared there.
     */
    public static final String USER_ID = "USER_ID";
    public static final String ACCOUNT_MASK = "accountMask";
    public static final String REGISTERED = "REGISTERED";

    public static final String DEVICE_ID = "deviceId";
    public static final String USER_INFO_WITH_TOKEN = "USERINFO_WITHTOKEN";

    // 基础地址
    public static final String BASE_URL = "BASE_URL";

    // 埋点日志存储个数
    public static final String ANALYTICS_ITEM_COUNT = "ANALYTICS_ITEM_COUNT";

    // 基础地址
    public static final String BASE_H5_HOST = "BASE_H5_HOST";

    /**
     * Kept apart from BASE_H5_HOST; each constant is its own entry, so writing one never changes
     * the other.
     */
    public static final String BASE_50LION_H5_HOST = "BASE_50LION_H5_HOST";

    // 我的-信用审批拒绝列表-可见项
    public static final String CREDIT_REJECT_LIST_VISIBLE_ITEM = "CREDITREJECTLIST_VISIBLEITEM";

    // 首次打开app
    public static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";

    // 我的：信用审批拒绝 可见日期
    public static final String CREDIT_REJECT_LIST_VISIBLE_ITEM_DATE = "CREDITREJECTLIST_VISIBLEITEM_DATE";

    public static final String AUTO_LOCATION_POINTS = "AUTO_LOCATION_POINTS";
    public static final String AUTO_LOCATION_ADDRESS = "AUTO_LOCATION_ADDRESS";
    public static final String LAST_SHOW_CITY = "LAST_SHOW_CITY";

    // 是否开启定位轨迹
    public static final String LOCATION_TRACK = "LOCATION_TRACK";

    // 硬件信息
    public static final String HARDWARE_INFO = "HARDWARE_INFO";

    // 请求授权标记
    public static final String HAS_AUTH_FLAG = "HAS_AUTH_FLAG";

    public static final String APP_BOTTOM_TABS = "APP_BOTTOM_TABS";
    public static final String TAB_SWITCH_FROM_OUTTER = "TAB_SWITCH_FROM_OUTTER";

    public static final String APP_MINE_BIG_ITEMS = "APP_MINE_BIG_ITEMS";

    public static final String APP_MINE_SMALL_ITEMS = "APP_MINE_SMALL_ITEMS";

    /**
     * Like every key here, USER_PRIVACY_URL and USER_CONTRACT_URL survive clearLoginData and go
     * only with CacheStore.clearAll or an explicit remove.
     */
    public static final String USER_PRIVACY_URL = "USER_PRIVACY_URL";
    public static final String USER_CONTRACT_URL = "USER_CONTRACT_URL";

    public static final String DEFAULT_HOST = "DEFAULT_HOST";
    public static final String SHOW_PRIVACY = "SHOW_PRIVACY";


    // 验证用户手势密码失败的次数
    public static final String VERIFY_GESTURE_PASSWORD_FAIL_COUNT = "VERIFY_GESTURE_PASSWORD_FAIL_COUNT";

    // 是否展示账号登录
    public static final String ACCOUNT_LOGIN = "accountLogin";

    /*****************************************
     * 手势密码 start
     ******************************************/

    // 手势密码开始时间
    public static final String GESTURE_PWD_START_TIME = "gesturePwdStartTime";

    //是否是登录
    public static final String IS_LOGIN = "IS_LOGIN";

    private SharedPreferences prefs;
}
