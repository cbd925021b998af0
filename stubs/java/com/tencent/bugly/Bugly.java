// Stand-in for the Tencent Bugly SDK, which cannot be had here: only the members this app calls.
// No crash reports are sent anywhere; the settings are only kept and logged.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {

    private static final String TAG = "Bugly";

    private static String appId;
    private static String appChannel;
    private static boolean developmentDevice;
    private static String userId;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Log.i(TAG, "crash reporting is not available here; appId=" + appId + ", channel=" + appChannel);
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }
}
