/*
 * Static helpers for network state, dp/px conversion, the soft keyboard, calling JavaScript in a
 * WebView, device and app identity, screen size, tab spacing and string formatting. State is kept
 * in only two places: the cached sDeviceId, and a per-install HMAC key stored in CacheStore. Each
 * is created on first use. When a helper needs resources and is given no Context or View, it gets
 * them from the application instance from App.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.tallalia.xiaoshishengqian.application.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备、网络、尺寸与格式化等常用静态工具
 */
public class DeviceUtils {

    /**
     * Filled by the first getDeviceId call and reused after that; a fallback UUID is kept only
     * here, so it changes with each new process.
     */
    private static String sDeviceId;

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getApplicationInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; an absent or
        // still-connecting network gives false.
        return info != null && info.isConnected();
    }

    public static int dpToPx(float dp) {
        float density = App.getApplicationInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(int px) {
        float density = App.getApplicationInstance().getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28px at density 2.75 is about 10.18, plus 0.5 truncates to
        // 10dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * id为0时表示未指定，发送前转成null
     */
    public static Object nullIfZero(int id) {
        // Non-zero ids come back as a boxed Integer, so the return type is Object to allow null.
        return id == 0 ? null : id;
    }

    public static void hideSoftInput(View view) {
        // With no view there is no window token, so the call returns quietly.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 调用页面的js函数：javascript:fn('a','b')
     */
    public static void callWebFunction(final WebView webView, String function, String... args) {
        // A null WebView or an empty function name does nothing; with no args the script is
        // javascript:fn().
        if (webView == null || TextUtils.isEmpty(function)) {
            return;
        }
        StringBuilder script = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // A null argument becomes an empty string, so every argument is still quoted.
            String arg = args[i] == null ? "" : args[i];
            // Backslashes are escaped first so the ones added for quotes and line breaks are not
            // doubled again; for example, it's is emitted as 'it\'s'.
            script.append('\'').append(arg.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")).append('\'');
        }
        final String url = script.append(')').toString();
        // WebView只能在主线程调用
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public static String formatNumber(double number, String pattern) {
        // DecimalFormat is not thread-safe, so a new one is built per call; pattern 0.00 turns
        // 3.14159 into 3.14 using the default locale's symbols.
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * Synchronization makes concurrent first callers share one id; an empty ANDROID_ID falls back
     * to a random UUID.
     */
    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            String androidId = Settings.Secure.getString(App.getApplicationInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            sDeviceId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
        }
        return sDeviceId;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Returns null when the package manager cannot find this package; the version getters then
     * give 0 and an empty string.
     */
    private static PackageInfo getPackageInfo() {
        Context context = App.getApplicationInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when that
        // name is unknown, and the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 设置每个tab的左右外边距(px)；屏幕窄时边距收小，tab至少保留其内容的宽度
     */
    public static void setTabMargins(TabLayout tabLayout, int left, int right) {
        // A TabLayout's first child holds the tab views; with no tabs nothing is changed.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        if (strip == null || strip.getChildCount() == 0) {
            return;
        }
        int count = strip.getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = strip.getChildAt(i);
            int content = 0;
            if (tab instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) tab).getChildCount(); c++) {
                    // A tab's content width is its widest child; widths stay 0 until the views
                    // have been measured.
                    content = Math.max(content, ((ViewGroup) tab).getChildAt(c).getMeasuredWidth());
                }
            }
            // Each side gets half the slack of an equal share: a 1080px layout with 4 tabs and
            // 200px content gives (270-200)/2 = 35, so a requested 50px margin becomes 35;
            // negative slack gives 0.
            int room = Math.max(0, (tabLayout.getWidth() / count - content) / 2);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = Math.min(left, room);
            params.rightMargin = Math.min(right, room);
            tab.setLayoutParams(params);
        }
        tabLayout.requestLayout();
    }

    /**
     * 上报给统计/崩溃平台的用户标识：手机号以本机随机密钥做的 HMAC-SHA256，不是原号码；
     * 密钥不离开本机，拿到标识也无法按号码逐一试出
     */
    public static String scrambleNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        try {
            // The key is made on first use and stored in CacheStore; later calls reuse it, so a
            // number maps to the same identifier while that key is kept.
            String key = (String) CacheStore.getInstance().get("PHONE_ID_KEY", "");
            if (TextUtils.isEmpty(key)) {
                key = UUID.randomUUID().toString();
                CacheStore.getInstance().put("PHONE_ID_KEY", key);
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] digest = mac.doFinal(phone.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64
                // characters; negative bytes are printed as their unsigned value.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 13800001234 -> 138****1234
     */
    public static String maskPhoneNumber(String phone) {
        // Null, and strings shorter than 11 characters, are returned unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // The middle is always replaced by exactly four stars, so a 12-character input keeps its
        // first 3 and last 4 characters and drops 5.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 每一项去掉首尾空白后都不为空
     */
    public static boolean isAllNotEmpty(String[] values) {
        // An empty array gives true; a null array throws NullPointerException in this loop.
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the method then falls through to an empty string.
            Log.w("DeviceUtils", "getLocalIpAddress", e);
        }
        return "";
    }

    public static void log(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static String getCurrentTime() {
        // SimpleDateFormat is not thread-safe, so one is built per call; Locale.CHINA sets the
        // formatting symbols, while the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
