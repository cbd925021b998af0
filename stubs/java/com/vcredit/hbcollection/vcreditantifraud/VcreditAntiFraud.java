// Stand-in for the Vcredit anti-fraud collection SDK, which cannot be had here: only the members this app calls.
// Nothing is collected or sent; the device id is the ANDROID_ID, or a random id kept in memory.
package com.vcredit.hbcollection.vcreditantifraud;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public final class VcreditAntiFraud {

    private static final String TAG = "VcreditAntiFraud";

    private static String deviceId;

    private VcreditAntiFraud() {
    }

    public static synchronized void create(Application application, String appKey) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            deviceId = androidId;
        }
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void sendCustomerInfo(String appName, String idCardNo, String account, int scene) {
        Log.d(TAG, "customer info not sent (service not available here): " + appName + " scene " + scene);
    }
}
