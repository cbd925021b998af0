/*
 * Reads the distribution channel once from the app's manifest meta-data and keeps it in sChannel
 * for the rest of the process.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.application.App;

/**
 * 渠道：读取清单meta-data UMENG_CHANNEL，没有时为official
 */
public class ChannelUtils {
    private static String sChannel;

    /**
     * The method is synchronized, so concurrent first calls read the package manager only once;
     * later calls return the cached value.
     */
    public static synchronized String getChannel() {
        if (sChannel == null) {
            String channel = null;
            try {
                ApplicationInfo info = App.getApplicationInstance().getPackageManager().getApplicationInfo(
                        App.getApplicationInstance().getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    channel = info.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Missing meta-data, an empty value and NameNotFoundException all give "official".
            sChannel = TextUtils.isEmpty(channel) ? "official" : channel;
        }
        return sChannel;
    }

    /**
     * 注册渠道编码，与渠道名一致
     */
    public static String getChannelCode() {
        return getChannel();
    }
}
