/*
 * Removes all WebView cookies, then flushes so the removal is written to storage.
 */
package unnamed;

import android.webkit.CookieManager;

/**
 * 登录会话：退出登录时清掉H5页面保存的会话cookie
 */
public class SessionManager {

    public static void clearSession() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
