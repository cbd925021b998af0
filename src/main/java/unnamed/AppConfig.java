package unnamed;

/**
 * IMAGE_CACHE_DIR and FILE_CACHE_DIR use APP_NAME before its declaration; it is a compile-time
 * constant, so they resolve to "/sampleappCache/image" and "/sampleappCache/file". IS_RELEASE
 * compares literals and is always true. UPGRADE_INTERVAL_MILLIS is 180 * 1000 = 180000 ms, the
 * upgrade-check delay in UpgradeCheckService. MAX_SIZE_BYTES is the int 1800000 widened to double.
 * APP_ID is "SAMPLEAPP".
 */
public class AppConfig {
    /**
     * DEBUG mode
     */
    public static final boolean
            DEBUG = false;
    /**
     * The constants 'TAB_HOME' and 'TAB_SHOP'.
     */
    public static String TAB_HOME = "\u9996\u9875", TAB_SHOP = "\u5546\u57ce";
    /**
     * Cache DIR(s) <br/>
     * IMAGE_CACHE_DIR : image cache. <br/>
     * FILE_CACHE_DIR : file cache.<br/>
     */
    public static final String
            IMAGE_CACHE_DIR = "/" + AppConfig.APP_NAME + "Cache/image",
            FILE_CACHE_DIR = "/" + AppConfig.APP_NAME + "Cache/file";
    /**
     * The constants 'CACHE_SIZE_LIMIT'.
     */
    public static final int
            CACHE_SIZE_LIMIT = 100000;
    /**
     * The constant 'DEFAULT_INT'.
     */
    public static final int
            DEFAULT_INT = 0;
    /**
     * The constant 'DEFAULT_SCALE'.
     */
    public static final float
            DEFAULT_SCALE = 1.0f;

    /**
     * The constant 'ENCRYPTION_KEY'.
     */
    public static final String
            ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY",
            /**
             * The constants 'CHARSET'.
             */
            CHARSET = "UTF-8";
    /**
     * The constants 'TIMEOUT_MS'.
     */
    public static final double TIMEOUT_MS = 30000;
    /**
     * The constants 'MAX_SIZE_BYTES'.
     */
    public static final double MAX_SIZE_BYTES = 1800 * 1000;

    /**
     * The constant 'IS_RELEASE'.
     */
    public static final boolean
            IS_RELEASE = "release".equalsIgnoreCase("release") &&
            "prod".equalsIgnoreCase("prod");  //是否正式发布
    /**
     * The constants 'UPGRADE_INTERVAL_MILLIS'.
     */
    public static final long
            UPGRADE_INTERVAL_MILLIS = 180 * (1000l);
    /**
     * The constants 'APP_NAME'.
     */
    public static final String
            APP_NAME = "sampleapp";
    /**
     * The constants 'VERSION_CODE'.
     */
    public static String
            VERSION_CODE = "1",
            /**
             * The constants 'APP_ID' and 'SITE_DOMAIN'.
             */
            APP_ID = APP_NAME.toUpperCase(),
            SITE_DOMAIN = "sampleapp.example";
    /**
     * The constant 'PAGE_SIZE'.
     */
    public static int
            PAGE_SIZE = 10;
    /**
     * The constants 'FLAG_ENABLED', 'FLAG_DISABLED' and 'FLAG_DEBUG_MODE'.
     */
    public static boolean
            FLAG_ENABLED = true,
            FLAG_DISABLED = false,
            FLAG_DEBUG_MODE = DEBUG;
    public static String
            EMPTY_STRING = "";
}
